/*
 * Base class for the tabs of the detail screen. Each tab gets the hosting BwDetailActivity and a
 * LinearLayout to fill, and subclasses supply init and refresh. The comment-list hooks return null
 * or do nothing here, so a caller can ask any tab for them. A tab with a comment list overrides
 * them, as BwRiJiCommentListTab does.
 */
package com.nortanix.app.jiawa.act.family.tab;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.talvazo.enterprise.console.pub.tools.push.PushActionPo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwComment;
import com.nortanix.app.jiawa.act.family.BwDetailActivity;
import com.nortanix.app.jiawa.views.PullDownRefreshView;
import com.nortanix.app.jiawa.views.SliderListView;

/**
 * 详情页中tab的抽象类<br>
 * 这里是对tab中内容统一化的抽象<br>
 *
 */
public abstract class BwDetailTab {

    public boolean hasHotAble = false;

    public PushActionPo pushActionPo = null;
    /**
     * Despite its name, this holds the activity; getActivity and getFragment both return it.
     */
    protected BwDetailActivity fragment;
    protected LinearLayout root;
    protected InputMethodManager inputMethodManager;

    public BwDetailTab(BwDetailActivity fragment, LinearLayout root) {
        super();
        this.fragment = fragment;
        this.root = root;
        // Looked up once in the constructor through the activity. So the tab must be built when
        // the activity can already hand out system services.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public LinearLayout getView() {
        return root;
    }

    public BwDetailActivity getActivity() {
        return fragment;
    }

    public BwDetailActivity getFragment() {
        return fragment;
    }

    public String getString(int id) {
        return fragment.getString(id);
    }

    /**
     * 隐藏软件盘
     */
    public void hideSoftKeyboard() {
        // The call is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or
        // when no view has focus. Hiding the keyboard needs the focused view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化参数
     */
    public abstract void init();

    /**
     * 刷新数据
     */
    public abstract void refresh();

    /**
     * Default for tabs without a comment list; callers must be ready for null here and from the
     * refresh-view getter.
     */
    public SliderListView getPulldown_listview_bwcomment() {
        return null;
    }

    public PullDownRefreshView getPulldown_refreshview_bwcomment() {
        return null;
    }

    /**
     * Does nothing here, so adding a comment to a tab without a list is silently ignored.
     */
    public void addCommentItem(BwComment po) {
    }

}
