/*
 * Progress bar that, on each setProgress call, records a whole-percent label of progress against
 * the maximum and prepares a white paint; drawing stays with ProgressBar.
 */
package com.nortanix.app.jiawa.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DefProgressBar extends ProgressBar{

	String text ;
    Paint mPaint;

	public DefProgressBar(Context context) {
		super(context);
		initText();
	}

	public DefProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public DefProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		// The label is computed before the base class takes the value.
		setText(progress);
		super.setProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	}
	private void initText(){
		
		mPaint = new Paint(); 
        mPaint.setColor(Color.WHITE);
	}

	private void setText(int progress) {
		// Integer division truncates: progress 1 with max 3 gives "33%", and progress 30 with max
		// 200 gives "15%".
		int i = (progress * 100 /this.getMax()); 
		this.text = String.valueOf(i) + "%";
	}

}
