/*
 * Forwards each candidate point the ZXing decoder reports to the ErcodeScanView given at
 * construction, through addPossibleResultPoint.
 */
package com.nortanix.app.jiawa.act.ercode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {
	
	private final ErcodeScanView viewfinderView;

	public ViewfinderResultPointCallback(ErcodeScanView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
