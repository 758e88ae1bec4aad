package com.zalsalin.statistics;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client that WebTrackingClient sets on the WebView: every callback is handed to the
 * caller's own client, so wrapping changes nothing the page or the app sees.
 */
final class WebChromeHandler extends WebChromeClient {

	final WebTrackingClient owner;
	/**
	 * Every override calls this client without a null check, so it must be non-null.
	 */
	private final WebChromeClient client;

	WebChromeHandler(WebTrackingClient owner, WebChromeClient client) {
		this.owner = owner;
		this.client = client;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		client.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		client.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		client.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		client.onReceivedTouchIconUrl(view, url, precomposed);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		client.onShowCustomView(view, callback);
	}

	@Override
	public void onHideCustomView() {
		client.onHideCustomView();
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Return values are passed through unchanged, so whether a callback counts as handled
		// stays the wrapped client's decision. For example, onJsAlert returning false lets the
		// WebView show its own dialog.
		return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onRequestFocus(WebView view) {
		client.onRequestFocus(view);
	}

	@Override
	public void onCloseWindow(WebView window) {
		client.onCloseWindow(window);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return client.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return client.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return client.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		return client.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		client.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public void onGeolocationPermissionsHidePrompt() {
		client.onGeolocationPermissionsHidePrompt();
	}

	/**
	 * PermissionRequest exists from API 21; these two callbacks arrive only on platforms that have
	 * it.
	 */
	@Override
	public void onPermissionRequest(PermissionRequest request) {
		client.onPermissionRequest(request);
	}

	@Override
	public void onPermissionRequestCanceled(PermissionRequest request) {
		client.onPermissionRequestCanceled(request);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return client.onConsoleMessage(consoleMessage);
	}

	/**
	 * A null from the wrapped client leaves the WebView's default poster or progress view in
	 * place.
	 */
	@Override
	public Bitmap getDefaultVideoPoster() {
		return client.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return client.getVideoLoadingProgressView();
	}

	@Override
	public void getVisitedHistory(ValueCallback<String[]> callback) {
		client.getVisitedHistory(callback);
	}

	/**
	 * If this returns true, the wrapped client must invoke filePathCallback, since the result is
	 * passed through unchanged.
	 */
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
	}
}
