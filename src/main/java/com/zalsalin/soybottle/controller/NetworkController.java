/*
 * Builds the app's server requests and filters their replies before they reach the caller. Each
 * public request method fills a request bean with the caller's handler, a retry count, a response
 * class, a response-type tag and a URL, and mostly adds the stored user's id. It then passes the
 * bean to Requester together with this controller's own handler. Replies come back through
 * handleMessage, which records server time, preprocesses successful responses, shows toasts, a
 * loading alert or a kick-out dialog for failures, and forwards a copy of the message to the
 * caller's handler. Other helpers download sound and cover files and register a connectivity
 * receiver; one shared instance is reached through getInstance.
 */
package com.zalsalin.soybottle.controller;

import android.app.Activity;
import android.media.ExifInterface;
import android.os.Handler;
import android.view.View;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZLog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.device.DeviceInfo;
import cn.zipper.framwork.utils.ZStringCoder;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.c.DownloadListener;
import com.zalsalin.soybottle.c.DownloadTask;
import com.zalsalin.soybottle.network.Requester;
import com.zalsalin.soybottle.network.beans.AddUserPhotoRequest;
import com.zalsalin.soybottle.network.beans.ChangeUserPasswordRequest;
import com.zalsalin.soybottle.network.beans.DeletePickedBottleRequest;
import com.zalsalin.soybottle.network.beans.DeleteSessionRequest;
import com.zalsalin.soybottle.network.beans.DeleteThrowedBottleRequest;
import com.zalsalin.soybottle.network.beans.DeleteUserPhotoRequest;
import com.zalsalin.soybottle.network.beans.EditUserInfoRequest;
import com.zalsalin.soybottle.network.beans.GetAppRecommendListRequest;
import com.zalsalin.soybottle.network.beans.GetAppRecommendListResponse;
import com.zalsalin.soybottle.network.beans.GetAppUpdateRequest;
import com.zalsalin.soybottle.network.beans.GetAppUpdateResonse;
import com.zalsalin.soybottle.network.beans.GetDeleteSessionIdListRequest;
import com.zalsalin.soybottle.network.beans.GetDeleteSessionIdListResponse;
import com.zalsalin.soybottle.network.beans.GetLoadingPageRequest;
import com.zalsalin.soybottle.network.beans.GetLoadingPageResponse;
import com.zalsalin.soybottle.network.beans.GetNearBottleListRequest;
import com.zalsalin.soybottle.network.beans.GetNearBottleListResponse;
import com.zalsalin.soybottle.network.beans.GetPickedBottleListRequest;
import com.zalsalin.soybottle.network.beans.GetPickedBottleListResponse;
import com.zalsalin.soybottle.network.beans.GetSessionListRequest;
import com.zalsalin.soybottle.network.beans.GetSessionListResponse;
import com.zalsalin.soybottle.network.beans.GetThrowedBottleListRequest;
import com.zalsalin.soybottle.network.beans.GetThrowedBottleListResponse;
import com.zalsalin.soybottle.network.beans.GetUserInfoRequest;
import com.zalsalin.soybottle.network.beans.GetUserInfoResponse;
import com.zalsalin.soybottle.network.beans.InitClientRequest;
import com.zalsalin.soybottle.network.beans.InitClientResponse;
import com.zalsalin.soybottle.network.beans.LoginRequest;
import com.zalsalin.soybottle.network.beans.LoginResponse;
import com.zalsalin.soybottle.network.beans.MessageRequest;
import com.zalsalin.soybottle.network.beans.PickBottleRequest;
import com.zalsalin.soybottle.network.beans.RegisterRequest;
import com.zalsalin.soybottle.network.beans.ReportRequest;
import com.zalsalin.soybottle.network.beans.RequestBase;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.network.beans.ThrowBottleRequest;
import com.zalsalin.soybottle.network.beans.ThrowableRequest;
import com.zalsalin.soybottle.storage.beans.Bottle;
import com.zalsalin.soybottle.storage.beans.Cover;
import com.zalsalin.soybottle.storage.beans.Device;
import com.zalsalin.soybottle.storage.beans.Message;
import com.zalsalin.soybottle.storage.beans.Page;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.Position;
import com.zalsalin.soybottle.storage.beans.Session;
import com.zalsalin.soybottle.storage.beans.Sound;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.view.HintDialog;
import com.zalsalin.soybottle.view.LoadingCapable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class NetworkController extends BaseController {
	
	/**
	 * Retry count given to each request. createSendMessageRequest adds one to it, so sent chat
	 * messages get 2 and all other requests here get 1.
	 */
	private static final int NETWORK_RETRY_TIMES = 1;
	/**
	 * Thirty seconds in milliseconds: 30 * 1000 = 30000.
	 */
	public static final int REQUEST_TIMEOUT_TIME = 30 * 1000;
	/**
	 * Response-type tags. Each request builder below stores exactly one of these on its request
	 * through setResponseType, so the tag travels with the request.
	 */
	public static final int NETWORK_DONE_ON_INIT_CLIENT = -268435440;// INIT_CLIENT
	public static final int NETWORK_DONE_ON_LOGIN = -268435408;// LOGIN
	public static final int NETWORK_DONE_ON_REGISTER = -268435424;// REGISTER
	public static final int NETWORK_DONE_ON_GET_USER_INFO = -268435360;// GET_USER_INFO
	public static final int NETWORK_DONE_ON_ADD_USER_PHOTO = -268435344;// ADD_USER_PHOTO
	public static final int NETWORK_DONE_ON_DELETE_USER_PHOTO = -268435328;// DELETE_USER_PHOTO
	public static final int NETWORK_DONE_ON_EDIT_USER_INFO = -268435088;// EDIT_USER_INFO
	public static final int NETWORK_DONE_ON_CHANGE_USER_PASSWORD = -268435087;// CHANGE_USER_PASSWORD
	public static final int NETWORK_DONE_ON_GET_COVER = -268435072;// GET_COVER
	public static final int NETWORK_DONE_ON_GET_BOTTLE_LIST = -268435392;// GET_BOTTLE_LIST
	public static final int NETWORK_DONE_ON_PICK_BOTTLE = -268435200;// PICK_BOTTLE
	public static final int NETWORK_DONE_ON_THROWABLE = -268435319;// THROWABLE
	public static final int NETWORK_DONE_ON_THROW_BOTTLE = -268435312;// THROW_BOTTLE
	public static final int NETWORK_DONE_ON_GET_SESSION_LIST = -268435120;// GET_SESSION_LIST
	public static final int NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST = -268435184;// GET_PICKED_BOTTLE_LIST
	public static final int NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST = -268435168;// GET_THROWED_BOTTLE_LIST
	public static final int NETWORK_DONE_ON_DELETE_SESSION = -268435104;// DELETE_SESSION
	public static final int NETWORK_DONE_ON_DELETE_PICKED_BOTTLE = -268435136;// DELETE_PICKED_BOTTLE
	public static final int NETWORK_DONE_ON_DELETE_THROWED_BOTTLE = -268435152;// DELETE_THROWED_BOTTLE
	public static final int NETWORK_DONE_ON_SEND_MESSAGE = -268435376;// SEND_MESSAGE
	public static final int NETWORK_DONE_ON_REPORT_BOTTLE = -268435056;// REPORT_BOTTLE
	public static final int NETWORK_DONE_ON_GET_DELETED_SESSION_LIST = -268435119;// GET_DELETED_SESSION_LIST
	public static final int NETWORK_DONE_ON_GET_APP_RECOMMED = -268434944;// GET_APP_RECOMMED
	public static final int NETWORK_DONE_ON_GET_APP_UPDATE = -268434928;// GET_APP_UPDATE

	public static final int REQUEST_TIME_OUT = 0x12345678;
	/**
	 * handleMessage treats a message whose what equals this value as a connection failure. It
	 * shows the network alert and does not forward anything to the caller's handler.
	 */
	public static final int CONNECT_SERVER_ERROR = 999999;

	/**
	 * Created eagerly when the class loads. The constructor is private, so getInstance always
	 * returns this one object.
	 */
	private static NetworkController controller = new NetworkController();
	/**
	 * Static and shared by the single instance. While it is null, showNetworkAlert and
	 * dismissNetworkAlert do nothing.
	 */
	private static LoadingCapable listener;
	/**
	 * Base that the user, bottle, session and system request methods join with a sub path. Only
	 * getAppRecommedList and getAppUpdate use DOWNLOAD_SERVER_URL instead.
	 */
	private static final String SERVER_URL = "http://server.example:9090";
	private static final String DOWNLOAD_SERVER_URL = "http://download.example:8091";
	private static final String SUB_URL_GET_USER_INFO = "/bv/api/user/userinfo";
	private static final String SUB_URL_ADD_USER_PHOTO = "/bv/api/user/adduserphoto";
	private static final String SUB_URL_DELETE_USER_PHOTO = "/bv/api/user/deleteuserphoto";
	private static final String SUB_URL_EDIT_USER_INFO = "/bv/api/user/edituserinfo";
	private static final String SUB_URL_CHANGE_USER_PASSWORD = "/bv/api/user/changepwd";
	private static final String SUB_URL_GET_COVER = "/bv/api/sys/getloadingpage";
	private static final String SUB_URL_GET_BOTTLE_LIST = "/bv/api/bottle/bottlelist";
	private static final String SUB_URL_PICK_BOTTLE = "/bv/api/bottle/pickbottle";
	private static final String SUB_URL_THROWABLE = "/bv/api/bottle/throwable";
	private static final String SUB_URL_THROW_BOTTLE = "/bv/api/bottle/throwbottle";
	private static final String SUB_URL_GET_SESSION_LIST = "/bv/api/user/sessionlist";
	private static final String SUB_URL_GET_PICKED_BOTTLE_LIST = "/bv/api/bottle/pickedbottlelist";
	private static final String SUB_URL_GET_THROWED_BOTTLE_LIST = "/bv/api/bottle/throwedbottlelist";
	private static final String SUB_URL_DELETE_SESSION = "/bv/api/user/deletesession";
	private static final String SUB_URL_DELETE_PICKED_BOTTLE = "/bv/api/bottle/deletepickedbottle";
	private static final String SUB_URL_DELETE_THROWED_BOTTLE = "/bv/api/bottle/deletethrowedbottle";
	private static final String SUB_URL_SEND_MESSAGE = "/bv/api/user/sendmessage";
	private static final String SUB_URL_REPORT_BOTTLE = "/bv/api/bottle/bottlereport";
	private static final String SUB_URL_GET_DELETED_SESSION_LIST = "/bv/api/user/getdeletedsession";
	/**
	 * These two sub paths end with a question mark, so the joined URL already opens a query
	 * string.
	 */
	private static final String SUB_URL_APP_RECOMMEDN = "/download/recommendInterface/getRecommend.do?";
	private static final String SUB_URL_APP_UPDATE = "/download/api/versionJson.do?";

	private static final String SUB_URL_NIT_CLIENT = "/bv/api/user/init";
	private static final String SUB_URL_REGISTER = "/bv/api/user/register";
	private static final String SUB_URL_LOGIN = "/bv/api/user/login";
	/**
	 * Status string of a successful reply. isResponseOK compares against it ignoring case, and
	 * showHints maps several of the failure codes below to toasts or a kick-out.
	 */
	public static final String RESPONSE_CODE_OK = "1";
	public static final String RESPONSE_CODE_PRINT_FILE_ERROR = "200300";// 打印文件错误
	public static final String RESPONSE_CODE_CLIENT_PARAM_ERROR = "138000";
	public static final String RESPONSE_CODE_CLIENT_PARAM_TYPE_ERROR = "138100";// 参数类型错误
	public static final String RESPONSE_CODE_CLIENT_PARAM_NULL = "138101";// 参数为空
	public static final String RESPONSE_CODE_CLIENT_LOG_FORMAT_ERROR = "138105";// log参数格式错误
	public static final String RESPONSE_CODE_DATE_NULL = "138102";// 日期为空
	public static final String RESPONSE_CODE_DATE_TYPE_ERROR = "138108";// 日期格式错误
	public static final String RESPONSE_CODE_EQUIPMENT_ID_NULL = "138104";// 设备id为空
	public static final String RESPONSE_CODE_PASSWORD_ERROR = "138103";// 密码错误
	public static final String RESPONSE_CODE_CRM_CONNECTION_ERROR = "200200";// CRM系统连接失败
	public static final String RESPONSE_CODE_CRM_UNKNOWN_STATUS = "200201";// CRM系统返回状态未知
	public static final String RESPONSE_CODE_CRM_USERNAME_ISEXISTENCE = "200204";// 手机号已存在
	public static final String RESPONSE_CODE_INIT_USERINFO_FAIL = "200700";// 平台端初始化用户失败
	public static final String RESPONSE_CODE_DATABASE_ERROR = "200100";// 数据库异常
	public static final String RESPONSE_CODE_SQL_GRAMMAR_ERROR = "200101";// SQL语法错误
	public static final String RESPONSE_CODE_DATABASE_CONNECTION_ERROR = "200102";// 数据库连接受限
	public static final String RESPONSE_CODE_CRM_PASSWORD_ERROR = "200203";// 手机号或者密码错误
	public static final String RESPONSE_CODE_CRM_MUTUAL_ERROR = "200202";// 原native账户和crm账户互斥
	public static final String RESPONSE_CODE_BOTTLE_INVALID = "138804";// 该瓶子已被删除或不存在
	public static final String RESPONSE_CODE_CRM_USERNAME_NOTEXIST = "200205";// 用户不存在
	public static final String RESPONSE_CODE_REGISTER_USER_FAIL = "200701";// 平台端注册用户失败
	public static final String RESPONSE_CODE_USER_EVER_NOT_INIT_HEART_SERVER = "300001";// 该用户没有保活过
	public static final String RESPONSE_CODE_UPDATE_USER_FIALD = "300002";// 更新用户信息失败
	public static final String RESPONSE_CODE_USER_NOT_EXIST = "300003";// 用户不存在

	public static final String RESPONSE_CODE_BOTTLE_REPORTED = "300004";// 您已经举报过
	public static final String RESPONSE_CODE_USER_NAME_ILLEGAL = "138112";// 用户名中有非法字符

	public static final String RESPONSE_CODE_LLLEGALOPERATIONS_TO_SYSUSER = "138110";// 非法操作系统用户
	public static final String RESPONSE_CODE_CUSTOMER_BLACKLIST = "138107";// 当前用户在黑名单中
	public static final String RESPONSE_CODE_CUSTOMER_GAG = "138106";
	public static final String RESPONSE_CODE_BOTTLE_SESSION_INVALID = "138111";// 该瓶子可用会话次数已用尽
	public static final String RESPONSE_CODE_BOTTLE_LIFE_SHORT = "138113";
	public static final String RESPONSE_CODE_NO_MORE_BOTTLE = "138800";// 没有更多瓶子了
	public static final String RESPONSE_CODE_NO_BOTTLE_NEARBY = "138803";// 附近没有瓶子
	public static final String RESPONSE_CODE_THROW_BOTTLE_INVALID = "138801";// 不可扔瓶
	public static final String RESPONSE_CODE_DIALOGUE_DELETED = "138802";// 当前对话已删除
	public static final String RESPONSE_CODE_BASE64_DECODE_ERROR = "200400";// base64解码错误
	public static final String RESPONSE_CODE_BOTTLE_NOT_EXIST = "138805";// 瓶子不存在
	public static final String RESPONSE_CODE_CUSTOMER_CHECK_PASS = "138109";
	public static final String RESPONSE_CODE_CUSTOMER_DISABLED_7 = "138114";// 用户被锁定7天
	public static final String RESPONSE_CODE_OTHER_USER_DISABLED_7 = "138115";// 对面用户被锁定7天
	public static final String RESPONSE_CODE_OTHER_USER_IN_BLACK_LIST = "138116";// 对面用户被拉黑
	public static final String RESPONSE_CODE_BOTTLE_REPORT_FAILD = "200601";// 举报失败
	public static final String RESPONSE_CODE_UPDATE_BOTTLE_FAIL = "200600";// 更新瓶子失败
	public static final String RESPONSE_CODE_UPDATE_USER_FIALD_DUP_USER_NAME = "300012";// 重名
	public static final String RESPONSE_CODE_SIGNATURE_ENCRYPTION_ERROR = "200210";// 签名加密错误
	public static final String RESPONSE_CODE_SIGNATURE_DECRYPTION_ERROR = "200211";// 签名解密错误
	
	public static final String RESPONSE_CODE_CLIENT_RESOURCES_LIMIT_ERROR = "200500";// 客户端资源受限

	public static final String RESPONSE_CODE_SERVER_ERROR = "200000";// 服务器端错误

	/**
	 * Built on the first registerNetworkStateReceiver call and kept afterwards, so later
	 * registrations reuse the same receiver.
	 */
	private NetworkStateReceiver receiver;

	private NetworkController() {
	}

	public static NetworkController getInstance() {
		return controller;
	}

	/**
	 * Stores the loading indicator in the static field and replaces any earlier one. handleMessage
	 * later calls showLoading or hideLoading on it.
	 */
	public void setAlertListener(LoadingCapable listener) {
		NetworkController.listener = listener;
	}

	/**
	 * Runs after a successful reply and hides the indicator that showNetworkAlert raised.
	 */
	private void dismissNetworkAlert() {
		if (listener != null) {
			listener.hideLoading();
		}
	}

	/**
	 * Used for the two account-status codes in showHints. It flags the kick-out, clears the login
	 * flag, drops in-memory data, recounts unread messages and re-initialises the client. It then
	 * schedules a hint dialog on the inherited handler.
	 */
	private void kickout(final Activity activity, final int msgId) {
		UserController.getInstance().setKickout(true);
		UserController.getInstance().setLoginOK(false);
		RuntimeDataController.releaseMemoryData();
		SessionController.getInstance().checkAllSessionsUnreadMessageCounts();
		// The init reply goes to UserController's handler, not to the handler of the request that
		// failed.
		initClient(UserController.getInstance().handler);
		// Delay before the dialog is 500 ms. It becomes 3000 ms when the given activity's class
		// name contains CoverActivity.
		int delayMills = 500;
		if(activity.getComponentName().getClassName().contains("CoverActivity")) {
			delayMills = 3000;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The %@ placeholder in the string is removed rather than filled, so a text "A%@B"
				// becomes "AB".
				String msg = MainApplication.getInstance().getString(msgId).replace(
						"%@", "");
				// Looked up when the delay ends. The dialog attaches to whatever activity is on
				// top at that moment, which may differ from the activity passed in.
				final Activity topActivity = MainApplication.getInstance().getTopActivity();
				HintDialog.show(msg, topActivity, true, false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_KICKOUT");
						ZDialog.dismiss();
						UserController.getInstance().popupRegisterDialog(topActivity, RuntimeDataController.getNeedStoreData().getUser(), null, false);
						UserController.getInstance().setDialogToRegisterMode();
					}
				});
			}
		}, delayMills);	
	}
	
	/**
	 * Turns a failed reply into user feedback. The checks run in order and the first match wins;
	 * any other status starting with 200 gets the generic server-error toast, and everything else
	 * is silent. For example, 200204 shows the username-exists toast, 200700 falls through to
	 * server_error, and 138800 shows nothing. A null response shows the network alert instead.
	 */
	private void showHints(ResponseBase response) {
		if(isNetworkOK(response)) {
			if (isResponseCode(response, RESPONSE_CODE_THROW_BOTTLE_INVALID)) {
				ZToast.show(R.string.throw_bottle_invalid);
			} else if (isResponseCode(response, RESPONSE_CODE_CRM_PASSWORD_ERROR)) {
				ZToast.show(R.string.crm_password_error);
			} else if (isResponseCode(response, RESPONSE_CODE_USER_NAME_ILLEGAL)) {
				ZToast.show(R.string.string_user_name_illegal);
			} else if (isResponseCode(response, RESPONSE_CODE_CRM_USERNAME_ISEXISTENCE)) {
				ZToast.show(R.string.crm_username_isexistence);
			} else if (isResponseCode(response, RESPONSE_CODE_CRM_USERNAME_NOTEXIST)) {
				ZToast.show(R.string.string_crm_username_not_existence);
			} else if (isResponseCode(response, RESPONSE_CODE_REGISTER_USER_FAIL)) {
				ZToast.show(R.string.register_user_fail);
			} else if (isResponseCode(response, RESPONSE_CODE_UPDATE_USER_FIALD)) {
				ZToast.show(R.string.update_user_fiald);
			} else if (isResponseCode(response, RESPONSE_CODE_UPDATE_USER_FIALD_DUP_USER_NAME)) {
				ZToast.show(R.string.update_user_fiald_dup_user_name);
			} else if (isResponseCode(response, RESPONSE_CODE_USER_NOT_EXIST)) {
				ZToast.show(R.string.string_crm_username_not_existence);
			} else if (isResponseCode(response, RESPONSE_CODE_BOTTLE_REPORTED)) {
				ZToast.show(R.string.string_report_failed);
			} else if(isResponseCode(response, RESPONSE_CODE_CUSTOMER_DISABLED_7)) {
				Activity activity = MainApplication.getInstance().getTopActivity();
				getInstance().kickout(activity, R.string.string_kickout_title);
			} else if(isResponseCode(response, RESPONSE_CODE_CUSTOMER_BLACKLIST)) {
				Activity activity = MainApplication.getInstance().getTopActivity();
				getInstance().kickout(activity, R.string.string_kickout_title_other);
			} else if(response.getStatus() != null && response.getStatus().startsWith("200")) {
				ZToast.show(R.string.server_error);
			}
		} else {
			showNetworkAlert();
		}
	}

	/**
	 * Only a null check. Any non-null response counts as a network success, whatever its status.
	 */
	public boolean isNetworkOK(ResponseBase response) {
		return (response != null);
	}

	/**
	 * True only for a non-null response whose status equals code, ignoring case. A null status
	 * gives false.
	 */
	public boolean isResponseCode(ResponseBase response, String code) {
		return isNetworkOK(response) && response.getStatus() != null
				&& response.getStatus().equalsIgnoreCase(code);
	}

	/**
	 * Every status other than RESPONSE_CODE_OK, including null, counts as a failure.
	 */
	public boolean isResponseOK(ResponseBase response) {
		return isResponseCode(response, RESPONSE_CODE_OK);
	}

	/**
	 * Shows the listener's loading indicator. It is reached on a null response or on a
	 * CONNECT_SERVER_ERROR message.
	 */
	private void showNetworkAlert() {
		if (listener != null) {
			listener.showLoading();
		}
	}

	/**
	 * Receives each finished request; message.obj must be the RequestBase, and the caller's
	 * handler rides on it. Requests with the header params= are checked: server time is recorded,
	 * a successful reply is preprocessed and the alert hidden, and failures go to showHints.
	 * Requests with any other header skip these checks. Either way a copy of the message is
	 * forwarded to the request's own handler, except for CONNECT_SERVER_ERROR.
	 */
	@Override
	public boolean handleMessage(android.os.Message message) {
		RequestBase request = getRequest(message);
		ResponseBase response = (ResponseBase) request.getResponse();
		// setHeader is called only in the two download-server methods here, which set requestapp=.
		// The other requests carry whatever header RequestBase supplies.
		if (request.getHeader().equals("params=")) {
			switch (message.what) {
			case CONNECT_SERVER_ERROR: {
				showNetworkAlert();
				break;
			}
			default: {
				if(isNetworkOK(response)) {
					// Keeps RuntimeDataController's server time current. getCover sends that value
					// on its next request.
					if (response.getServerTime() != null) {
						RuntimeDataController.setServerTime(response.getServerTime());
					}
					if (isResponseOK(response)) {
						// preprocessing runs only on a successful reply, and before the caller's
						// handler sees it.
						response.preprocessing();
						dismissNetworkAlert();
					} else {
						showHints(response);
					}
				} else {
					showNetworkAlert();
				}

				Handler handler = request.getHandler();
				if (handler != null) {
					// Message.obtain(message) sends a copy, because the looper recycles the
					// original once this callback returns.
					handler.sendMessage(android.os.Message.obtain(message));
				} else {
					ZLog.log("request.getHandler() == NULL!!");
				}
			}
			}
		} else {
			switch (message.what) {
			case CONNECT_SERVER_ERROR: {
				showNetworkAlert();
				break;
			}
			default: {
				Handler handler = request.getHandler();
				if (handler != null) {
					handler.sendMessage(android.os.Message.obtain(message));
				} else {
					ZLog.log("request.getHandler() == NULL!!");
				}
			}
			}
		}
		return false;
	}

	/**
	 * Builds, without sending, the request for one chat message. It uses the stored user id and
	 * the bottle of the message's session, so the session and its bottle must be non-null. It also
	 * writes width and height onto the message object passed in.
	 */
	public MessageRequest createSendMessageRequest(Handler handler, Message message) {
		MessageRequest request = new MessageRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES + 1);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_SEND_MESSAGE);
		request.setUrl(SERVER_URL + SUB_URL_SEND_MESSAGE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottleId(message.getSession().getBottle().getId());
		request.setMessage(message);
		
		// photo messages carry the image size
		if(message.getType() == Message.TYPE_PHOTO) {
			// If reading the EXIF data throws, the error is printed and the message keeps whatever
			// width and height it already had. A missing tag makes getAttribute return null, which
			// is then stored.
			try {
				ExifInterface exif = new ExifInterface(message.getLocalPath());
				String imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
				String imageHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
				message.setWidth(imageWidth);
				message.setHeight(imageHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Messages of any other type send empty size fields.
			message.setWidth("");
			message.setHeight("");
		}
		return request;
	}

	/**
	 * The flag given to Requester is true while the user is not logged in.
	 */
	public void sendMessage(Handler handler, Message message) {
		MessageRequest request = createSendMessageRequest(handler, message);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}
	
	/**
	 * Wraps the single photo in a one-element list so that one code path builds the request.
	 */
	public void addUserPhoto(Handler handler, Photo photo) {
		List<Photo> photos = new ArrayList<Photo>();
		photos.add(photo);
		addUserPhoto(handler, photos);
	}

	/**
	 * All photos go in one request under the stored user's id. An empty list still sends a
	 * request.
	 */
	public void addUserPhoto(Handler handler, List<Photo> photos) {
		AddUserPhotoRequest request = new AddUserPhotoRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_ADD_USER_PHOTO);
		request.setUrl(SERVER_URL + SUB_URL_ADD_USER_PHOTO);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setPhotos(photos);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Copies the array into a list in the same order and delegates.
	 */
	public void addUserPhoto(Handler handler, Photo[] photos) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo photo : photos) {
			list.add(photo);
		}
		addUserPhoto(handler, list);
	}

	public void deleteUserPhoto(Handler handler, Photo photo) {
		List<Photo> photos = new ArrayList<Photo>();
		photos.add(photo);
		deleteUserPhoto(handler, photos);
	}

	/**
	 * Builds an id array parallel to the list, so ids[i] is the id of photos.get(i). Two photos
	 * with ids a and b send [a, b]. The photo list itself is also attached as requestPhotos.
	 */
	public void deleteUserPhoto(Handler handler, List<Photo> photos) {
		String[] ids = new String[photos.size()];
		for (int i=0; i < photos.size(); i++) {
			ids[i] = photos.get(i).getId();
		}
		DeleteUserPhotoRequest request = new DeleteUserPhotoRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_DELETE_USER_PHOTO);
		request.setUrl(SERVER_URL + SUB_URL_DELETE_USER_PHOTO);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setPhotoIds(ids);
		request.setRequestPhotos(photos);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	public void deleteUserPhoto(Handler handler, Photo[] photos) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo photo : photos) {
			list.add(photo);
		}
		deleteUserPhoto(handler, list);
	}

	/**
	 * Sends the edited user under that user's own id, not the stored one, along with the stored
	 * macId.
	 */
	public void editUserInfo(Handler handler, User user) {
		EditUserInfoRequest request = new EditUserInfoRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_EDIT_USER_INFO);
		request.setUrl(SERVER_URL + SUB_URL_EDIT_USER_INFO);
		request.setUser(user);
		request.setUserId(user.getId());
		request.setMacId(RuntimeDataController.getNeedStoreData().getMacId());
		// userName is set only when the name differs from the stored user's name. An unchanged
		// name leaves that field unset.
		if(!(user.getName().equals(RuntimeDataController.getNeedStoreData().getUser().getName()))) {
			ZLog.trace();
			ZLog.log("is edit USER_NAME");
			request.setUserName(user.getName());
		}
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Both passwords are passed as given. The user id comes from stored data.
	 */
	public void changeUserPassword(Handler handler, String oldPassword, String newPassword) {
		ChangeUserPasswordRequest request = new ChangeUserPasswordRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_CHANGE_USER_PASSWORD);
		request.setUrl(SERVER_URL + SUB_URL_CHANGE_USER_PASSWORD);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setOldPassword(oldPassword);
		request.setNewPassword(newPassword);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Requests the loading page and sends the server time that handleMessage last recorded.
	 */
	public void getCover(Handler handler) {
		GetLoadingPageRequest request = new GetLoadingPageRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetLoadingPageResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_COVER);
		request.setUrl(SERVER_URL + SUB_URL_GET_COVER);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setServerTime(RuntimeDataController.getServerTime());
		
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Unlike most calls here, the Requester flag depends on isInitOK rather than isLoginOK.
	 */
	public void getNearBottleList(Handler handler, Position position, Page page) {
		GetNearBottleListRequest request = new GetNearBottleListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetNearBottleListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_BOTTLE_LIST);
		request.setUrl(SERVER_URL + SUB_URL_GET_BOTTLE_LIST);
		request.setPage(page);
		request.setPosition(position);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		Requester.request(this.handler, request, !UserController.getInstance().isInitOK());
	}



	/**
	 * Sends the stored time of the last session-list refresh in the server-time field. This is not
	 * the current server time that getCover sends.
	 */
	public void getSessionList(Handler handler) {
		GetSessionListRequest request = new GetSessionListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetSessionListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_SESSION_LIST);
		request.setUrl(SERVER_URL + SUB_URL_GET_SESSION_LIST);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setServerTime(RuntimeDataController.getNeedStoreData().getLastSessionListRefreshTime());
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Its flag also follows isInitOK, as in getNearBottleList.
	 */
	public void getPickedBottleList(Handler handler, Page page) {
		GetPickedBottleListRequest request = new GetPickedBottleListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetPickedBottleListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_PICKED_BOTTLE_LIST);
		request.setUrl(SERVER_URL + SUB_URL_GET_PICKED_BOTTLE_LIST);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setPage(page);
		Requester.request(this.handler, request, !UserController.getInstance().isInitOK());
	}

	/**
	 * Same shape as getPickedBottleList, but the flag follows isLoginOK.
	 */
	public void getThrowedBottleList(Handler handler, Page page) {
		GetThrowedBottleListRequest request = new GetThrowedBottleListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetThrowedBottleListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_THROWED_BOTTLE_LIST);
		request.setUrl(SERVER_URL + SUB_URL_GET_THROWED_BOTTLE_LIST);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setPage(page);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * The session's other user and its bottle must be non-null. The session id, other user id and
	 * bottle id are all sent.
	 */
	public void deleteSession(Handler handler, Session session) {
		DeleteSessionRequest request = new DeleteSessionRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_DELETE_SESSION);
		request.setUrl(SERVER_URL + SUB_URL_DELETE_SESSION);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setSessionId(session.getId());
		request.setOtherUserId(session.getOther().getId());
		request.setBottleId(session.getBottle().getId());
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Always passes false as the Requester flag, regardless of login state.
	 */
	public void deletePickedBottle(Handler handler, Bottle bottle) {
		DeletePickedBottleRequest request = new DeletePickedBottleRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_DELETE_PICKED_BOTTLE);
		request.setUrl(SERVER_URL + SUB_URL_DELETE_PICKED_BOTTLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottleId(bottle.getId());
		Requester.request(this.handler, request, false);
	}

	/**
	 * The flag follows isLoginOK, unlike deletePickedBottle.
	 */
	public void deleteThrowedBottle(Handler handler, Bottle bottle) {
		DeleteThrowedBottleRequest request = new DeleteThrowedBottleRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_DELETE_THROWED_BOTTLE);
		request.setUrl(SERVER_URL + SUB_URL_DELETE_THROWED_BOTTLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottleId(bottle.getId());
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Like deletePickedBottle, always passes false as the Requester flag.
	 */
	public void pickBottle(Handler handler, Bottle bottle) {
		PickBottleRequest request = new PickBottleRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_PICK_BOTTLE);
		request.setUrl(SERVER_URL + SUB_URL_PICK_BOTTLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottleId(bottle.getId());
		Requester.request(this.handler, request, false);
	}

	/**
	 * Sends the position with the stored user id. The reply is parsed as a plain ResponseBase, so
	 * its status alone carries the answer.
	 */
	public void throwable(Handler handler, Position position) {
		ThrowableRequest request = new ThrowableRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_THROWABLE);
		request.setUrl(SERVER_URL + SUB_URL_THROWABLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setPosition(position);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Attaches the whole bottle object rather than only its id.
	 */
	public void throwBottle(Handler handler, Bottle bottle) {
		ThrowBottleRequest request = new ThrowBottleRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_THROW_BOTTLE);
		request.setUrl(SERVER_URL + SUB_URL_THROW_BOTTLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottle(bottle);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}

	/**
	 * Sends a fresh Device with the stored user id, and the flag is always false. kickout calls
	 * this with UserController's handler.
	 */
	public void initClient(Handler handler) {
		InitClientRequest request = new InitClientRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(InitClientResponse.class);
		request.setResponseType(NETWORK_DONE_ON_INIT_CLIENT);
		request.setUrl(SERVER_URL + SUB_URL_NIT_CLIENT);
		request.setDevice(Device.getNewInstance());
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		Requester.request(this.handler, request, false);
	}

	/**
	 * The user and its id come from the argument, and macId comes from stored data. The flag is
	 * always false.
	 */
	public void register(Handler handler, User user) {
		RegisterRequest request = new RegisterRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_REGISTER);
		request.setUrl(SERVER_URL + SUB_URL_REGISTER);
		request.setMacId(RuntimeDataController.getNeedStoreData().getMacId());
		request.setUser(user);
		request.setUserId(user.getId());
		Requester.request(this.handler, request, false);
	}

	/**
	 * Like register, but parsed as LoginResponse and also carrying a fresh Device.
	 */
	public void login(Handler handler, User user) {
		LoginRequest request = new LoginRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(LoginResponse.class);
		request.setResponseType(NETWORK_DONE_ON_LOGIN);
		request.setUrl(SERVER_URL + SUB_URL_LOGIN);
		request.setMacId(RuntimeDataController.getNeedStoreData().getMacId());
		request.setUser(user);
		request.setUserId(user.getId());
		request.setDevice(Device.getNewInstance());
		Requester.request(this.handler, request, false);
	}

	/**
	 * userId is the signed-in user from stored data, and queryUserId is the user being looked up.
	 * The two may be the same.
	 */
	public void getUserInfo(Handler handler, User user) {
		GetUserInfoRequest request = new GetUserInfoRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetUserInfoResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_USER_INFO);
		request.setUrl(SERVER_URL + SUB_URL_GET_USER_INFO);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setQueryUserId(user.getId());
		Requester.request(this.handler, request, false);
	}

	public void reportBottle(Handler handler, Bottle bottle, String content) {
		ReportRequest request = new ReportRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(ResponseBase.class);
		request.setResponseType(NETWORK_DONE_ON_REPORT_BOTTLE);
		request.setUrl(SERVER_URL + SUB_URL_REPORT_BOTTLE);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setBottleId(bottle.getId());
		request.setContent(content);
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}
	
	/**
	 * Targets the download server with the header requestapp=, so handleMessage forwards the reply
	 * without status checks or toasts. The system and product codes are fixed strings.
	 */
	public void getAppRecommedList(Handler handler) {
		GetAppRecommendListRequest request = new GetAppRecommendListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetAppRecommendListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_APP_RECOMMED);
		request.setUrl(DOWNLOAD_SERVER_URL + SUB_URL_APP_RECOMMEDN);
		request.setHeader("requestapp=");
		request.setSystemcode("101");
		request.setProductcode("14");
		Requester.request(this.handler, request, false);
	}
	
	/**
	 * Uses the same server and header as getAppRecommedList. It adds the IMEI from DeviceInfo and
	 * the given version string.
	 */
	public void getAppUpdate(Handler handler, String version) {
		GetAppUpdateRequest request = new GetAppUpdateRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setResponseType(NETWORK_DONE_ON_GET_APP_UPDATE);
		request.setUrl(DOWNLOAD_SERVER_URL + SUB_URL_APP_UPDATE);
		request.setHeader("requestapp=");
		request.setClazz(GetAppUpdateResonse.class);
		request.setSystem("101");
		request.setProductcode("14");
		request.setImei(DeviceInfo.getImei());
		request.setVersion(version);
		Requester.request(this.handler, request, false);
	}

	/**
	 * Sends the stored time of the last deleted-session refresh, in the same way getSessionList
	 * does.
	 */
	public void getDeleteSessionIdList(Handler handler) {
		GetDeleteSessionIdListRequest request = new GetDeleteSessionIdListRequest();
		request.setHandler(handler);
		request.setRetryTimes(NETWORK_RETRY_TIMES);
		request.setClazz(GetDeleteSessionIdListResponse.class);
		request.setResponseType(NETWORK_DONE_ON_GET_DELETED_SESSION_LIST);
		request.setUrl(SERVER_URL + SUB_URL_GET_DELETED_SESSION_LIST);
		request.setUserId(RuntimeDataController.getNeedStoreData().getUser().getId());
		request.setServerTime(RuntimeDataController.getNeedStoreData().getLastDeletedSessionListRefreshTime());
		Requester.request(this.handler, request, !UserController.getInstance().isLoginOK());
	}
	
	/**
	 * Casts message.obj directly. A message carrying any other object type throws
	 * ClassCastException.
	 */
	public RequestBase getRequest(android.os.Message message) {
		return (RequestBase) message.obj;
	}

	/**
	 * Null-safe form of getRequest: a message without a request yields null instead of failing.
	 */
	public ResponseBase getResponse(android.os.Message message) {
		RequestBase request = getRequest(message);
		return request != null ? (ResponseBase) request.getResponse() : null;
	}
	
	
	
	/**
	 * Downloads the audio named by the message content into the sounds directory, under the name
	 * ZStringCoder.encode gives that content. The state becomes STATE_NETWORKING before the task
	 * starts, then STATE_NETWORK_OK with the local path set, or STATE_NETWORK_ERROR. If building
	 * the path throws FileNotFoundException, the error is printed and the state is left unchanged.
	 */
	public void downloadSoundMessage(final Message message) {
		String sound = message.getContent();
		String soundUrl = RuntimeDataController.getAudioUrl(sound);
		File file = null;
		try {
			file = new File(StoragePaths.getSoundsDir(), ZStringCoder.encode(sound));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (file != null) {
			// Final copy so that the anonymous listener can read the file.
			final File fileTmp = file;
			message.setState(Message.STATE_NETWORKING);
			new DownloadTask(soundUrl, file, new DownloadListener() {
				@Override
				public void OnDownloadProgress(DownloadTask task) {
				}
				@Override
				public void OnDownloadOK(DownloadTask task) {
					// The path is set before the state changes, so anything reacting to
					// STATE_NETWORK_OK already sees it.
					message.setLocalPath(fileTmp.getAbsolutePath());
					message.setState(Message.STATE_NETWORK_OK);
				}
				@Override
				public void OnDownloadError(DownloadTask task) {
					message.setState(Message.STATE_NETWORK_ERROR);
				}
			}).start();
		}
	}
	
	/**
	 * Uses the same path scheme as downloadSoundMessage, but for a Sound and with the caller's
	 * listener. If the path cannot be built, no task starts and the listener is never called.
	 */
	public void downloadSound(Sound sound, DownloadListener listener) {
		String soundUrl = RuntimeDataController.getAudioUrl(sound.getUrl());
		File file = null;
		try {
			file = new File(StoragePaths.getSoundsDir(), ZStringCoder.encode(sound.getUrl()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (file != null) {
			new DownloadTask(soundUrl, file, listener).start();
		}
	}
	
	/**
	 * Uses the image URL builder and the covers directory; otherwise it works like downloadSound.
	 */
	public void downloadCover(Cover cover, DownloadListener listener) {
		String coverUrl = RuntimeDataController.getImageUrl(cover.getPath());
		File file = null;
		try {
			file = new File(StoragePaths.getCoversDir(), ZStringCoder.encode(cover.getPath()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (file != null) {
			new DownloadTask(coverUrl, file, listener).start();
		}
	}

	/**
	 * Creates the receiver only once, then registers it with the application on each call.
	 */
	public void registerNetworkStateReceiver() {
		if (receiver == null) {
			receiver = new NetworkStateReceiver(this);
		}
		MainApplication.getInstance().registerReceiver(receiver, receiver.getIntentFilter());
	}
	
	/**
	 * Exceptions from unregisterReceiver are printed and swallowed, such as the
	 * IllegalArgumentException Android throws for a receiver that is not registered. The receiver
	 * object is kept, so a later registration reuses it.
	 */
	public void unregisterNetworkStateReceiver() {
		if (receiver != null) {
			try {
				MainApplication.getInstance().unregisterReceiver(receiver);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
