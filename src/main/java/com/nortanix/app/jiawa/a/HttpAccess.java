/*
 * Sends the app's HTTP requests to its command server through one shared OkHttp client and hands
 * the text results back to callers. Each request carries client headers: app version, channel,
 * token, referer, and the user token when someone is logged in. Command calls start in
 * postWidthBar or postWidthNoBar, which check connectivity and then run accessCommand on a
 * ThreadUtil worker; accessCommand folds a "command#method" name into the params and passes them
 * to url, which enqueues the POST. The OkHttp callbacks post their outcome through the static
 * Handler, where a wrapping callback unpacks a ReturnInfo envelope and routes server errors to
 * toasts, logout or an app update. Blocking variants return the raw body or null, and separate
 * helpers download files and feed Universal Image Loader.
 */
package com.nortanix.app.jiawa.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.Log;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.exception.BuzExceptionConstants;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.update.UpdataInfo;
import com.nortanix.app.jiawa.db.DataSyncHelper;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ErrorBean;
import com.nortanix.app.jiawa.views.beans.PropertiesBean;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.dialog.FlippingLoadingDialog;
import com.nortanix.app.jiawa.xutils.NetWorkUtil;
import com.nortanix.app.jiawa.xutils.ThreadUtil;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 访问类
 **/
public class HttpAccess {

	/**
	 * Log tag used when parsing or a caller's callback throws inside the wrapping callbacks.
	 */
	private static String TAG_LOG = "_HTTP_ACCESS_";

	/**
	 * Single client shared by every request helper here except OkHttpImageDownloader, which gets
	 * its own client from generateDownloader, so the timeouts below apply only to this one.
	 */
	private static final OkHttpClient mOkHttpClient = new OkHttpClient();

	static {
		// Connect, read and write timeouts are each set to 1000 minutes in the static initializer,
		// before any request can use the client.
		mOkHttpClient.setConnectTimeout(1000, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(1000, TimeUnit.MINUTES);
		mOkHttpClient.setWriteTimeout(1000, TimeUnit.MINUTES);
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first
	 * initializes this class. Every asynchronous result below is posted through it, so callers'
	 * callbacks run on that thread and not on OkHttp's or ThreadUtil's threads.
	 */
	static final Handler cHandler = new Handler();

	/**
	 * Folds a combined command name into the params and hands off to url. For "orderCmd#save",
	 * splitting on '#' gives ["orderCmd","save"], so commandName=orderCmd and methodName=save are
	 * added. A name without '#' yields one element and adds nothing, and with several '#' only the
	 * first two pieces are used. A null params is replaced by an empty one because url calls
	 * toRequestBody on it.
	 */
	private static void accessCommand(String url, String commandName, final RequestParams params,
			final RequestCallBack<String> callback) {
		RequestParams rp = params;
		if (rp == null) {
			rp = new RequestParams();
		}
		String[] arr = commandName.split("\\#");
		if (arr.length > 1) {
			rp.put("commandName", arr[0]);
			rp.put("methodName", arr[1]);
		}

		url(rp,url,callback);
	}

	public static void url(RequestParams params,
						   final String url, final RequestCallBack<String> callback) {
		// Bridges OkHttp's background callbacks to the caller. The body is read fully as UTF-8 on
		// OkHttp's thread, and only the finished string or the exception is posted to cHandler. A
		// null exception message becomes an empty string via nvl. With a null callback the
		// response is still read and then dropped.
		final Callback call = new Callback() {
			@Override
			public void onFailure(Request request, final IOException e) {
				final String msg = StringUtil.nvl(e.getMessage());
				if (callback != null) {
					Runnable run = new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, msg);
						}
					};
					cHandler.post(run);
				}
			}

			@Override
			public void onResponse(Response arg0) throws IOException {
				final String message = new String(arg0.body().bytes(), "UTF-8");
				if (callback != null) {
					Runnable run = new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(message);
						}
					};
					cHandler.post(run);
				}

			}
		};
		Request request =null;

			// Two header sets: when a user is logged in, the request also carries AccessUserToken
			// from the current user; otherwise it sends only the app-level headers. calc_token and
			// calc_referer are evaluated again for each request.
			if (BaseApplication.getInstance().getCurrentUserPo() != null) {
				request = new Request.Builder()
						.addHeader("User-Agent", "android mobile")
						.addHeader("AccessAppCurCode",
								String.valueOf(BaseApplication.getInstance().getCurversion()))
						.addHeader("AccessToken", ServerUrls.calc_token())
						.addHeader("AccessReferer", ServerUrls.calc_referer())
						.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
						.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
						.url(url).post(params.toRequestBody()).build();
			} else {
				request = new Request.Builder()
						.addHeader("User-Agent", "android mobile")
						.addHeader("AccessAppCurCode",
								String.valueOf(BaseApplication.getInstance().getCurversion()))
						.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
						.addHeader("AccessToken", ServerUrls.calc_token())
						.addHeader("AccessReferer", ServerUrls.calc_referer()).url(url).post(params.toRequestBody())
						.build();
			}
			// Clears the caller's params once the request has been built, so a RequestParams
			// object passed in comes back empty and must be filled again before reuse.
			params.clear();
			// enqueue returns at once; the outcome arrives later through call.
			mOkHttpClient.newCall(request).enqueue(call);

	}
	
	/**
	 * Asynchronous GET with the same header rules as url, but with no body or params. A successful
	 * response calls onSuccess on callback directly, so callers must pass a non-null callback.
	 */
	public static void get(String url, final RequestCallBack<String> callback){
		final Callback call = new Callback() {
			@Override
			public void onFailure(Request request, final IOException e) {
				final String msg = StringUtil.nvl(e.getMessage());
				if (callback != null) {
					Runnable run = new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, msg);
						}
					};
					cHandler.post(run);
				}
			}

			@Override
			public void onResponse(Response arg0) throws IOException {
				final String message = new String(arg0.body().bytes(), "UTF-8");
				Runnable run = new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(message);
					}
				};
				cHandler.post(run);
			}
		};
		Request request =null;
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.url(url).get().build();
		} else {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.url(url).get().build();
		}
		mOkHttpClient.newCall(request).enqueue(call);
	}

	/**
	 * Blocking GET that returns the response body decoded as UTF-8, or null if the call or the
	 * read throws. Android rejects network access on the main thread, so this must run on a
	 * worker. It sends a contentType header and neither AppChannel nor AccessUserToken. The status
	 * code isn't checked, so an error response's body is returned like any other.
	 */
	public static String get(String url){
		Request request = new Request.Builder()
				.addHeader("User-Agent", "android mobile")
				.addHeader("contentType", "UTF-8")
				.addHeader("AccessAppCurCode",
						String.valueOf(BaseApplication.getInstance().getCurversion()))
				.addHeader("AccessToken", ServerUrls.calc_token())
				.addHeader("AccessReferer", ServerUrls.calc_referer())
				.url(url).get().build();//发起请求
		String response = null;
		try {
			Response resp = mOkHttpClient.newCall(request).execute();
			response = new String(resp.body().bytes(), "UTF-8");
		} catch (Exception e) {
		}
		return response;
	}

	/**
	 * A null context falls back to the application context; the reachability test itself is
	 * NetWorkUtil.isConnServer.
	 */
	private static boolean checkNetwork(Context context) {
		boolean flag = false;
		Context ctx = context == null ? BaseApplication.getInstance().getApplicationContext() : context;
		flag = NetWorkUtil.isConnServer(ctx);
		return flag;
	}

	public static void postWidthBar(final Context context, final String commandName,
									final RequestParams params, final RequestCallBack<String> callback) {
		postWidthBar(context, commandName, params, callback, null);
	}

	public static void postWidthBar(final Context context, final String commandName,
									final RequestParams params, final RequestCallBack<String> callback,
									final IErrorCallBackListener call) {
		postWidthBar(context, ServerUrls.calc_command(), commandName, params, callback, call);
	}

	/**
	 * Full command call with a loading dialog. It picks the dialog text, fails fast when offline,
	 * shows the dialog, wraps the caller's callback in rc, then runs accessCommand on a ThreadUtil
	 * worker. url's OkHttp callbacks reach rc through cHandler, so dismissing the dialog and every
	 * caller callback happen on cHandler's thread.
	 */
	public static void postWidthBar(final Context context, final String url, final String commandName,
									final RequestParams params, final RequestCallBack<String> callback,
									final IErrorCallBackListener call) {
		// The dialog text comes from a substring match on the lower-cased command name, and the
		// save group is checked first. "orderCmd#deleteItem" contains "del" and gets del_loading.
		// "addressCmd#removeItem" contains "add" and gets save_loading, and "modelCmd#list" gets
		// it too by matching "mod".
		int strId = R.string.loading;
		String cn = commandName.toLowerCase();
		if (cn.contains("save") || cn.contains("add") || cn.contains("insert") || cn.contains("update")
				|| cn.contains("plus") || cn.contains("minus") || cn.contains("mod") || cn.contains("buz")
				|| cn.contains("edit")) {
			strId = R.string.save_loading;
		} else if (cn.contains("del") || cn.contains("remove")) {
			strId = R.string.del_loading;
		}

		// When offline, both listeners are told synchronously on the calling thread, with an empty
		// message and a null error, and no request is made. The net_error toast appears only for
		// save- or delete-style names and only when context is an Activity.
		if (!checkNetwork(context)) {
			if (call != null) {
				call.onError("");
			}
			if (callback != null) {
				callback.onFailure(null, "");
			}
			if (strId == R.string.save_loading || strId == R.string.del_loading) {
				if (context instanceof Activity) {
					CustomToast.toastShowDefault(context, R.string.net_error);
				}
			}
			return;
		}

		// Past the offline check, context must be non-null, since getString is called on it.
		final FlippingLoadingDialog mLoadingDialog = new FlippingLoadingDialog(context,
				context.getString(strId));
		// A failure to show the dialog is ignored and the request still goes out.
		try {
			mLoadingDialog.show();
		} catch (Exception e) {
		}

		final RequestCallBack<String> rc = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Checking isShowing leaves alone a dialog that never appeared or was already
				// closed.
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				try {
					// A null ReturnInfo, or one marked successful, falls through to
					// callback.onSuccess with the raw text. For a failed envelope,
					// callback.onFailure(null, msg) is called first and the branches below add the
					// extra handling; callback.onSuccess is never called in that case.
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					if (info != null) {
						if (!info.isSuccess()) {
							String msg = StringUtil.nvl(info.getMsg());
							if (callback != null) {
								callback.onFailure(null, msg);
							}
							// A plain-text msg is either an error id or a message. The
							// other-device id, or the timeout id in errorstate or msg, logs the
							// user out through callBackLoginPage and skips call. Any other
							// non-empty text is toasted on an Activity, and then call receives the
							// raw result.
							if (!GuiJsonUtil.isJson(msg)) {
								if (msg.equals(BuzExceptionConstants.USER_LOGINED_OTHER_DEVICE.getId())) {
									callBackLoginPage(context, context.getString(R.string.user_logined_other_device));
									return;
								} else if (BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId()
										.equals(info.getErrorstate())
										|| msg.equals(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId())) {
									callBackLoginPage(context, context.getString(R.string.user_logined_timeout));
									return;
								} else if (msg.length() > 0 && context instanceof Activity) {
									Activity act = (Activity) context;
									CustomToast.toastShowDefault(act, msg);
								}

								if (call != null) {
									call.onError(result);
								}
								return;
							} else if (BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())) {
								UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
								DataSyncHelper.downloadNewApp(context, po);
								return;
							} else {
								// Any other JSON msg is read as an ErrorBean, and only the first
								// non-empty list is shown, checked in the order actionErrors,
								// fieldErrors (their values), actionWarns. call.onError fires only
								// when something was toasted on an Activity.
								ErrorBean bean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
								if (bean != null) {
									StringBuffer buf = new StringBuffer();
									if (bean.getActionErrors() != null && bean.getActionErrors().size() > 0) {
										for (String pb : bean.getActionErrors()) {
											buf.append(pb).append("<br/>");
										}
									} else if (bean.getFieldErrors() != null && bean.getFieldErrors().size() > 0) {
										for (PropertiesBean pb : bean.getFieldErrors()) {
											buf.append(pb.getValue()).append("<br/>");
										}
									} else if (bean.getActionWarns() != null && bean.getActionWarns().size() > 0) {
										for (String pb : bean.getActionWarns()) {
											buf.append(pb).append("<br/>");
										}
									}

									if (buf.toString().length() > 0 && context instanceof Activity) {
										Activity act = (Activity) context;
										String bufstr = buf.toString();
										// Drops the final five-character "<br/>" separator. For
										// actionErrors ["A","B"], buf is "A<br/>B<br/>", which is
										// trimmed to "A<br/>B", and Html.fromHtml then renders "A"
										// and "B" on separate lines.
										if (bufstr.endsWith("<br/>")) {
											bufstr = bufstr.substring(0, bufstr.length() - 5);
										}
										CustomToast.toastShowDefault(act, Html.fromHtml(bufstr).toString());
										if (call != null) {
											call.onError(result);
										}
										return;
									}
								}
								return;
							}
						}
					}
					if (callback != null) {
						callback.onSuccess(result);
					}
				} catch (Throwable ex) {
					Log.i(TAG_LOG, ex.toString());
					CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(),
							R.string.operate_invalid);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				// Every transport failure shows the generic operate_fail toast before the caller's
				// onFailure receives the original error and message.
				try {
					CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(),
							R.string.operate_fail);
					if (callback != null) {
						callback.onFailure(error, msg);
					}
				} catch (Throwable ex) {
					Log.i(TAG_LOG, ex.toString());
				}
			}
		};
		// accessCommand only enqueues, so the worker finishes quickly and the results still come
		// back through cHandler.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				accessCommand(url, commandName, params, rc);
			}
		});
	}

	/**
	 * Blocking form of accessCommand plus url against calc_command. It folds params, applies the
	 * header rules and clears params in the same way, then returns the raw UTF-8 body with no
	 * ReturnInfo handling, toasts or logout. It returns null when the call or read throws, and it
	 * makes no connectivity check first.
	 */
	public static String postExecute(final Context context, final String commandName,
									 final RequestParams params) {
		String response = null;
		RequestParams rp = params;
		if (rp == null) {
			rp = new RequestParams();
		}
		String[] arr = commandName.split("\\#");
		if (arr.length > 1) {
			rp.put("commandName", arr[0]);
			rp.put("methodName", arr[1]);
		}

		String url = ServerUrls.calc_command();
		Request request = null;
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
					.url(url).post(rp.toRequestBody()).build();
		} else {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer()).url(url).post(rp.toRequestBody())
					.build();
		}
		rp.clear();
		try {
			Response resp = mOkHttpClient.newCall(request).execute();
			response = new String(resp.body().bytes(), "UTF-8");
		} catch (Exception e) {
		}
		return response;
	}

	/**
	 * Same as postExecute except that the request goes to ServerUrls.calc_upcommand.
	 */
	public static String postUpExecute(final Context context, final String commandName,
									 final RequestParams params) {
		String response = null;
		RequestParams rp = params;
		if (rp == null) {
			rp = new RequestParams();
		}
		String[] arr = commandName.split("\\#");
		if (arr.length > 1) {
			rp.put("commandName", arr[0]);
			rp.put("methodName", arr[1]);
		}

		String url = ServerUrls.calc_upcommand();
		Request request = null;
		if (BaseApplication.getInstance().getCurrentUserPo() != null) {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
					.url(url).post(rp.toRequestBody()).build();
		} else {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer()).url(url).post(rp.toRequestBody())
					.build();
		}
		rp.clear();
		try {
			Response resp = mOkHttpClient.newCall(request).execute();
			response = new String(resp.body().bytes(), "UTF-8");
		} catch (Exception e) {
		}
		return response;
	}

	public static void postWidthNoBar(final Context context, final String commandName,
									  final RequestParams params, final RequestCallBack<String> callback) {
		postWidthNoBar(context, commandName, params, callback, null);
	}

	public static void postWidthNoBar(final Context context, final String commandName,
									  final RequestParams params, final RequestCallBack<String> callback,
									  final IErrorCallBackListener call) {
		postWidthNoBar(context, ServerUrls.calc_command(), commandName, params, callback, call);
	}

	/**
	 * Same flow as the dialog variant but with no dialog; strId is computed only to decide whether
	 * the offline branch shows the net_error toast.
	 */
	public static void postWidthNoBar(final Context context, final String url, final String commandName,
			final RequestParams params, final RequestCallBack<String> callback,
			final IErrorCallBackListener call) {
		int strId = R.string.loading;
		String cn = commandName.toLowerCase();
		if (cn.contains("save") || cn.contains("add") || cn.contains("insert") || cn.contains("update")
				|| cn.contains("plus") || cn.contains("minus") || cn.contains("mod") || cn.contains("buz")
				|| cn.contains("edit")) {
			strId = R.string.save_loading;
		} else if (cn.contains("del") || cn.contains("remove")) {
			strId = R.string.del_loading;
		}

		if (!checkNetwork(context)) {
			if (call != null) {
				call.onError("");
			}
			if (callback != null) {
				callback.onFailure(null, "");
			}
			if (strId == R.string.save_loading || strId == R.string.del_loading) {
				if (context instanceof Activity) {
					CustomToast.toastShowDefault(context, R.string.net_error);
				}
			}
			return;
		}

		final RequestCallBack<String> rc = new RequestCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					// Envelope handling matches postWidthBar's rc step for step; only the catch
					// differs, showing operate_fail instead of operate_invalid.
					ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
					if (info != null) {
						if (!info.isSuccess()) {
							String msg = StringUtil.nvl(info.getMsg());
							if (callback != null) {
								callback.onFailure(null, msg);
							}
							if (!GuiJsonUtil.isJson(msg)) {
								if (msg.equals(BuzExceptionConstants.USER_LOGINED_OTHER_DEVICE.getId())) {
									callBackLoginPage(context, context.getString(R.string.user_logined_other_device));
									return;
								} else if (BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId()
										.equals(info.getErrorstate())
										|| msg.equals(BuzExceptionConstants.USER_LOGINED_TIMEOUT.getId())) {
									callBackLoginPage(context, context.getString(R.string.user_logined_timeout));
									return;
								} else if (msg.length() > 0 && context instanceof Activity) {
									Activity act = (Activity) context;
									CustomToast.toastShowDefault(act, msg);
								}
								if (call != null) {
									call.onError(result);
								}
								return;
							} else if (BuzExceptionConstants.APP_VERSION_OLDED.getId().equals(info.getErrorstate())) {
								UpdataInfo po = GuiJsonUtil.jsonToJava(msg, UpdataInfo.class);
								DataSyncHelper.downloadNewApp(context, po);
								return;
							} else {
								ErrorBean bean = GuiJsonUtil.jsonToJava(msg, ErrorBean.class);
								if (bean != null) {
									StringBuffer buf = new StringBuffer();
									if (bean.getActionErrors() != null && bean.getActionErrors().size() > 0) {
										for (String pb : bean.getActionErrors()) {
											buf.append(pb).append("<br/>");
										}
									} else if (bean.getFieldErrors() != null && bean.getFieldErrors().size() > 0) {
										for (PropertiesBean pb : bean.getFieldErrors()) {
											buf.append(pb.getValue()).append("<br/>");
										}
									} else if (bean.getActionWarns() != null && bean.getActionWarns().size() > 0) {
										for (String pb : bean.getActionWarns()) {
											buf.append(pb).append("<br/>");
										}
									}

									if (buf.toString().length() > 0 && context instanceof Activity) {
										Activity act = (Activity) context;
										String bufstr = buf.toString();
										if (bufstr.endsWith("<br/>")) {
											bufstr = bufstr.substring(0, bufstr.length() - 5);
										}
										CustomToast.toastShowDefault(act, Html.fromHtml(bufstr).toString());

										if (call != null) {
											call.onError(result);
										}
										return;
									}
								}
								return;
							}
						}
					}
					if (callback != null) {
						callback.onSuccess(result);
					}
				} catch (Throwable e) {
					CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(),
							R.string.operate_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				try {
					if (callback != null) {
						callback.onFailure(error, msg);
					}
				} catch (Throwable ex) {
					Log.i(TAG_LOG, ex.toString());
					CustomToast.toastShowDefault(BaseApplication.getInstance().getApplicationContext(),
							R.string.operate_fail);
				}
			}
		};
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				accessCommand(url, commandName, params, rc);
			}
		});
	}

	/**
	 * Asynchronous download of url into the file path target. If the device is offline or the url
	 * fails StringUtil.isHttpUrl, nothing happens and callback is never called. A ThreadUtil
	 * worker executes the request synchronously and then drives the Callback by hand instead of
	 * using enqueue. Each of callback's methods is called directly, so callback must be non-null.
	 */
	public static void downloadFile(String url, final String target, final RequestCallBack<File> callback) {

		if (!checkNetwork(BaseApplication.getInstance().getApplicationContext())
				|| !StringUtil.isHttpUrl(url)) {
			return;
		}

		final Callback call = new Callback() {
			@Override
			public void onFailure(Request request, final IOException e) {
				Runnable run = new Runnable() {
					@Override
					public void run() {
						callback.onFailure(e, null);
					}
				};
				cHandler.post(run);
			}

			@Override
			public void onResponse(Response res) throws IOException {
				// Streams the body into target in 4096-byte chunks, creating missing parent
				// directories first; an existing file is overwritten. A failure during the copy
				// posts onFailure and returns before onSuccess, and the finally block closes both
				// streams either way.
				InputStream input = null;
				OutputStream output = null;
				final File f = new File(target);
				try {
					input = new BufferedInputStream(res.body().byteStream());
					// target must include a parent directory, since getParentFile is dereferenced.
					if (!f.getParentFile().exists()) {
						f.getParentFile().mkdirs();
					}
					output = new BufferedOutputStream(new FileOutputStream(f));
					byte[] tmp = new byte[4096];
					int len = 0;
					while ((len = input.read(tmp)) != -1) {
						output.write(tmp, 0, len);
					}
					output.flush();

				} catch (final Exception e) {
					e.printStackTrace();
					cHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e, null);
						}
					});
					return;

				} finally {

					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (output != null) {
						try {
							output.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				Runnable run = new Runnable() {
					@Override
					public void run() {
						callback.onSuccess(f);
					}
				};
				cHandler.post(run);
			}
		};

		Request request = null;
		if (BaseApplication.getInstance().getCurrentUserPo()!=null) {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.url(url).get().build();
		} else {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.url(url).get().build();
		}
		// Copied into a final local so the worker Runnable can capture it.
		final Request req = request;

		String[] ss = new String[] { "application/pdf", "image/png", "image/jpg", "image/jpeg", "application/doc",
				"application/xls", "video/mp4", "application/stream", "application/apk" };

		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Response response = mOkHttpClient.newCall(req).execute();
					// A non-2xx status closes the body and reaches onFailure with a null
					// exception, so callback.onFailure receives (null, null). A thrown exception
					// is wrapped in an IOException when it isn't one already.
					if (response.isSuccessful()) {
						call.onResponse(response);
					} else {
						response.body().close();
						call.onFailure(response.request(), null);
					}
				} catch (Exception e) {
					call.onFailure(req, e instanceof IOException ? (IOException) e : new IOException(e));
				}
			}
		});

	}

	/**
	 * Blocking download with the same guards, headers and copy loop, but it reports no result.
	 * Offline or bad-url calls return at once, and errors are printed while the method returns
	 * normally. The status isn't checked, so an error response's body is also written to target.
	 * Must run off the main thread.
	 */
	public static void downloadFile(String url, final String target) {

		if (!checkNetwork(BaseApplication.getInstance().getApplicationContext())
				|| !StringUtil.isHttpUrl(url)) {
			return ;
		}
		
		Request request = null;
		if (BaseApplication.getInstance().getCurrentUserPo()!=null) {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.addHeader("AccessUserToken", BaseApplication.getInstance().getCurrentUserPo().getUsertoken())
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.url(url).get().build();
		} else {
			request = new Request.Builder()
					.addHeader("User-Agent", "android mobile")
					.addHeader("AccessAppCurCode",
							String.valueOf(BaseApplication.getInstance().getCurversion()))
					.addHeader("AppChannel", BaseApplication.getInstance().getCurappchannel())
					.addHeader("AccessToken", ServerUrls.calc_token())
					.addHeader("AccessReferer", ServerUrls.calc_referer())
					.url(url).get().build();
		}

							InputStream input = null;
							OutputStream output = null;
							try {
								Response res = mOkHttpClient.newCall(request).execute();
								final File f = new File(target);
								input = new BufferedInputStream(res.body().byteStream());
								if (!f.getParentFile().exists()) {
									f.getParentFile().mkdirs();
								}
								output = new BufferedOutputStream(new FileOutputStream(f));
								byte[] tmp = new byte[4096];
								int len = 0;
								while ((len = input.read(tmp)) != -1) {
									output.write(tmp, 0, len);
								}
								output.flush();

							} catch (Exception e) {
								e.printStackTrace();

							} finally {

								if (input != null) {
									try {
										input.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (output != null) {
									try {
										output.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
	}

	/**
	 * Logs out through BaseApplication with the given message, then finishes the calling Activity;
	 * a non-Activity context is only logged out.
	 */
	private static void callBackLoginPage(Context context, String msg) {
		BaseApplication.getInstance().logout(context, msg);
		if (context instanceof Activity) {
			Activity act = (Activity) context;
			act.finish();
		}
	}

	/**
	 * Each call builds a fresh OkHttpClient with OkHttp's default timeouts, separate from the
	 * shared client, and its requests carry none of the app headers.
	 */
	public static OkHttpImageDownloader generateDownloader(Context context) {
		return new OkHttpImageDownloader(context, new OkHttpClient());
	}

	/**
	 * Universal Image Loader downloader that fetches each image with a plain GET on the client it
	 * was given.
	 */
	public static class OkHttpImageDownloader extends BaseImageDownloader {

		private OkHttpClient client;

		public OkHttpImageDownloader(Context context, OkHttpClient client) {
			super(context);
			this.client = client;
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {

			Request request = new Request.Builder().url(imageUri).build();

			ResponseBody responseBody = client.newCall(request).execute().body();

			InputStream inputStream = responseBody.byteStream();
			// contentLength is -1 when the server sends no length, and that value is passed
			// through to ContentLengthInputStream. The status isn't checked, so an error body is
			// streamed as if it were image data.
			int contentLength = (int) responseBody.contentLength();

			return new ContentLengthInputStream(inputStream, contentLength);
		}
	}

	/**
	 * Result listener. On failure, msg is "" when offline or the server's msg for a failed
	 * envelope; the File downloads always pass null.
	 */
	public interface RequestCallBack<T> {
		void onSuccess(T msg);

		void onFailure(Throwable error, T msg);
	}

	/**
	 * Receives "" when offline, or the raw response text for most server-reported errors; the
	 * logout, update and silent ErrorBean cases don't call it.
	 */
	public interface IErrorCallBackListener {
		void onError(String msg);
	}
}
