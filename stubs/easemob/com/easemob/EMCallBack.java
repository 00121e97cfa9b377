// Stand-in for the Easemob chat SDK's EMCallBack: the result callback of login, logout, send and load calls.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
