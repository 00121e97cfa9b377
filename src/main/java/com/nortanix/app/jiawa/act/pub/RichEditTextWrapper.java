/*
 * Connects a message input box to a three-page emoticon keyboard inside a given root view. The
 * constructor finds the views, generates the emoticon names and builds one grid page per slice of
 * them. Tapping an emoticon inserts its rendered text at the cursor. The trailing delete cell
 * removes either a whole bracketed emoticon code or one character before the cursor. The emoticon
 * button and a taps on the input box share a flag that keeps the button icon, panel visibility and
 * input-bar background in step.
 */
package com.nortanix.app.jiawa.act.pub;

import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.smile.SmileTools;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.act.im.adapter.ExpressionAdapter;
import com.nortanix.app.jiawa.act.im.adapter.ExpressionPagerAdapter;
import com.nortanix.app.jiawa.act.im.utils.SmileUtils;
import com.nortanix.app.jiawa.views.ExpandGridView;
import com.nortanix.app.jiawa.views.PasteEditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 富文本编辑包装
 */
public class RichEditTextWrapper {
	/**
	 * True while the emoticon panel is open; both click listeners set it, and the button reads it
	 * to choose between opening and closing.
	 */
	private boolean emoticonFlag = false;
	PasteEditText et_message;// 信息输入框
	RelativeLayout rl_et_message;
	ImageView iv_emoticons;// 表情图标
	FrameLayout fl_face_container;// 表情控件
	ViewPager vPager;
	/**
	 * Names "ee1_1" to "ee1_N" from getExpressionRes, split across the three grid pages.
	 */
	private List<String> reslist;
    private BaseActivity act;
    private View root;
	
	public RichEditTextWrapper(BaseActivity act,View root){
		this.act=act;
		this.root=root;
		init();
	}
	
	/**
	 * The views must be found before initEmoticons runs, because it uses vPager, et_message and
	 * the layout views.
	 */
	private void init(){
		et_message=(PasteEditText)root.findViewById(R.id.et_message);
		iv_emoticons=(ImageView)root.findViewById(R.id.iv_emoticons);
		fl_face_container=(FrameLayout)root.findViewById(R.id.fl_face_container);
		vPager=(ViewPager)root.findViewById(R.id.vPager);
		rl_et_message=(RelativeLayout)root.findViewById(R.id.rl_et_message);
		initEmoticons();
	}
	
	public String getContent() {
		return StringUtil.nvl(et_message.getText());
	}

	/**
	 * 设置内容
	 * @param content
	 */
	public void setContent(String content){
		// Null content becomes text through nvl, and SmileUtils then turns emoticon codes in it
		// into image spans.
		Spannable span = SmileUtils.getSmiledText(act, StringUtil.nvl(content), null,false);
		et_message.setText(span);
	}
	
	/**
	 * 生成表情键盘的一页
	 * 
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(act, R.layout.im_expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		// Page 1 takes names 0-19, page 2 takes 20-39 and page 3 the rest. For example, with 50
		// names page 3 shows indices 40-49. These ranges need at least 40 names.
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, 40));
		} else if (i == 3) {
			list.addAll(reslist.subList(40, reslist.size()));
		}
		// Each page ends with the delete cell, after its emoticons.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(act,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String filename = expressionAdapter.getItem(position);
				try {
					// 如果不是删除图标
					if (filename != "delete_expression") {
						// The emoticon text comes through reflection: the name is a public static
						// field of the class SmileUtils returns, and field.get(null) reads its
						// String value.
						Class clz = SmileUtils.getSmileClass();

						Field field = clz.getField(filename);
						int index = et_message.getSelectionStart(); // 获取光标位置
						// A negative selection start means there is no cursor, so the emoticon is
						// appended at the end; otherwise it is inserted at the cursor.
						if (index < 0) {
							et_message.append(SmileUtils.getSmiledText(act,
									(String) field.get(null), et_message
											.getDrawables(),false));
						} else {
							Editable editable = et_message.getText();
							editable.insert(
									index,
									SmileUtils.getSmiledText(act,
											(String) field.get(null),
											et_message.getDrawables(),false)); // 插入自定义表情
						}
					} else {
						if (!TextUtils.isEmpty(et_message.getText())) {
								int selectionStart = et_message.getSelectionStart();// 获取光标的位置
								// At position 0 there is nothing before the cursor to delete.
								if (selectionStart > 0) {
									String body = et_message.getText()
											.toString();
									String tempStr = body.substring(0,
											selectionStart);
									// If the text from the nearest "[" to the cursor is a known
									// emoticon code, that whole range is deleted. For example,
									// with the cursor at 9 and "[" at 2, characters 2-8 go.
									// Otherwise only the single character before the cursor is
									// removed.
									int i = tempStr.lastIndexOf("[");// 获取最后一个图片下标
									if (i != -1) {
										CharSequence cs = tempStr.substring(i,
												selectionStart);
										if (SmileUtils.containsKey(cs
												.toString()))
											et_message
													.getEditableText()
													.delete(i, selectionStart);
										else
											et_message
													.getEditableText()
													.delete(selectionStart - 1,
															selectionStart);
									} else {
										et_message.getEditableText().delete(
												selectionStart - 1,
												selectionStart);
									}
								}
							}
						}

					} catch (Exception e) {
					}
				
			}
		});
		return view;
	}

	/**
	 * Yields getSum names numbered from 1, so a getSum of 0 or less gives an empty list.
	 */
	public List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee1_" + x;

			reslist.add(filename);

		}
		return reslist;

	}

	

	/**
	 * 初始化表情
	 * 
	 */
	private void initEmoticons() {
		reslist = getExpressionRes(SmileTools.getInstance().getCount());
		List<View> views = new ArrayList<View>();
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		View gv3 = getGridChildView(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		vPager.setAdapter(new ExpressionPagerAdapter(views ));
		// Tapping the input box closes the panel the same way the toggle's closing branch does;
		// background colour 0 is transparent.
		et_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rl_et_message.setBackgroundColor(0);
				iv_emoticons
						.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
				emoticonFlag = false;
				fl_face_container.setVisibility(View.GONE);
			}
		});
		iv_emoticons.setOnClickListener(new View.OnClickListener() {
			// 点击切换表情键盘
			@Override
			public void onClick(View arg0) {
				if (!emoticonFlag) {
					iv_emoticons
							.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
					emoticonFlag = true;
					fl_face_container.setVisibility(View.VISIBLE);
					rl_et_message
							.setBackgroundResource(R.drawable.input_bar_bg_active);
					// Opening the panel also hides the soft keyboard through the activity.
					act.hideKeyboard();
				} else {
					iv_emoticons
							.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
					emoticonFlag = false;
					fl_face_container.setVisibility(View.GONE);
					rl_et_message.setBackgroundColor(0);
				}
			}
		});
	}
	
}
