/*
 * Screen that holds three message boxes (inbox, outbox, collect box) behind a tab strip, for
 * either family or user messages depending on objtype. init binds the views, reads objtype from
 * the launching intent, wires the compose button and the tab labels, and then selects tab 0. Each
 * tab object is created and initialized on its first selection and refreshed on every selection.
 * After init, onCreate sets the stored new-message counter that matches objtype to zero and saves
 * the user record through UserDao.
 */
package com.nortanix.app.jiawa.act.msg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvazo.enterprise.console.pub.constants.MsgObjectTypeConstances;
import com.nortanix.app.jiawa.BaseActivity;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.xutils.StringUtil;

public class MyMsgActivity extends BaseActivity {

  /**
   * Read from the intent extra "objtype". It is passed to every tab and to the compose screen, and
   * it chooses which new-message counter onCreate resets.
   */
  String objtype;

  /**
   * Each tab object stays null until its tab is first selected. Its container view is the field
   * that follows it.
   */
  InboxTab inboxTab;

  RelativeLayout mymsg_inbox;

  OutboxTab outboxTab;

  RelativeLayout mymsg_outbox;

  CollectboxTab collectboxTab;

  RelativeLayout mymsg_collectbox;

  /**
   * Tab header backgrounds that showByIndex swaps between the normal and highlighted drawables.
   */
  RelativeLayout layout_mymsg_collectbox;

  RelativeLayout layout_mymsg_outbox;

  RelativeLayout layout_mymsg_inbox;

  ImageButton mymsg_edit_btn;

  TextView tab_mymsg_inbox;
  TextView tab_mymsg_outbox;
  TextView tab_mymsg_collectbox;

  Button unread_mymsg_inbox;
  Button unread_mymsg_outbox;
  Button unread_mymsg_collectbox;

  Button unread_mymsg_inbox_large;
  Button unread_mymsg_outbox_large;
  Button unread_mymsg_collectbox_large;

  // 0 index
  private void showByIndex(int selectedIndex) {
    // Does nothing until all three tab labels are bound. init binds them and the box containers
    // before its call to showByIndex(0).
    if (tab_mymsg_inbox != null && tab_mymsg_outbox != null && tab_mymsg_collectbox != null) {
      if (selectedIndex == 0) {
        // Created and initialized only once, so its pull listeners are registered once and its
        // adapter is kept across tab switches.
        if (inboxTab == null) {
          inboxTab = new InboxTab(this, mymsg_inbox, objtype);
          inboxTab.init();
        }
        layout_mymsg_inbox.setBackgroundResource(R.drawable.tab1_highlight);
        layout_mymsg_outbox.setBackgroundResource(R.drawable.tab2);
        layout_mymsg_collectbox.setBackgroundResource(R.drawable.tab3);

        tab_mymsg_inbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_high));
        tab_mymsg_outbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
        tab_mymsg_collectbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));

        mymsg_inbox.setVisibility(View.VISIBLE);
        mymsg_outbox.setVisibility(View.GONE);
        mymsg_collectbox.setVisibility(View.GONE);

        // Runs on every selection, so coming back to a tab reloads its first page.
        inboxTab.refresh();
      } else if (selectedIndex == 1) {
        if (outboxTab == null) {
          outboxTab = new OutboxTab(this, mymsg_outbox, objtype);
          outboxTab.init();
        }
        layout_mymsg_inbox.setBackgroundResource(R.drawable.tab1);
        layout_mymsg_outbox.setBackgroundResource(R.drawable.tab2_highlight);
        layout_mymsg_collectbox.setBackgroundResource(R.drawable.tab3);

        tab_mymsg_inbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
        tab_mymsg_outbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_high));
        tab_mymsg_collectbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));

        mymsg_inbox.setVisibility(View.GONE);
        mymsg_outbox.setVisibility(View.VISIBLE);
        mymsg_collectbox.setVisibility(View.GONE);

        outboxTab.refresh();
      } else if (selectedIndex == 2) {
        if (collectboxTab == null) {
          collectboxTab = new CollectboxTab(this, mymsg_collectbox, objtype);

          collectboxTab.init();
        }
        layout_mymsg_inbox.setBackgroundResource(R.drawable.tab1);
        layout_mymsg_outbox.setBackgroundResource(R.drawable.tab2);
        layout_mymsg_collectbox.setBackgroundResource(R.drawable.tab3_highlight);

        tab_mymsg_inbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
        tab_mymsg_outbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_normal));
        tab_mymsg_collectbox.setTextColor(this.getResources().getColor(R.color.tab_1_text_high));

        mymsg_inbox.setVisibility(View.GONE);
        mymsg_outbox.setVisibility(View.GONE);
        mymsg_collectbox.setVisibility(View.VISIBLE);

        collectboxTab.refresh();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.msg_mymsg);
    // init already starts the first inbox load, before the counter is reset.
    init();

    // 清空新消息的数量
    if(MsgObjectTypeConstances.MSGOBJECTTYPE_FY.getId().equals(objtype)){
      this.app.getCurrentUserPo().setNewfymsgcount(0);
    }else{
      this.app.getCurrentUserPo().setNewmsgcount(0);
    }
    // Saves the reset counter so the zero is stored in the database, not only held in memory.
    UserDao.getInstance().update(app.getCurrentUserPo());
  }

  private void init() {
    layout_mymsg_inbox = (RelativeLayout) findViewById(R.id.layout_mymsg_inbox);
    layout_mymsg_outbox = (RelativeLayout) findViewById(R.id.layout_mymsg_outbox);
    layout_mymsg_collectbox = (RelativeLayout) findViewById(R.id.layout_mymsg_collectbox);

    // Must be read before showByIndex(0) at the end of init, because that call builds InboxTab
    // with objtype.
    objtype = (String) this.getIntent().getSerializableExtra("objtype");

    mymsg_edit_btn = (ImageButton) findViewById(R.id.mymsg_edit_btn);
    mymsg_edit_btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        // nvl makes sure the compose screen receives a string extra even when objtype is null.
        intent.putExtra("objtype", StringUtil.nvl(objtype));
        intent.setClass(MyMsgActivity.this, MyMsgAddActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      }
    });

    tab_mymsg_inbox = (TextView) findViewById(R.id.tab_mymsg_inbox);
    tab_mymsg_inbox.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showByIndex(0);
      }
    });

    tab_mymsg_outbox = (TextView) findViewById(R.id.tab_mymsg_outbox);
    tab_mymsg_outbox.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showByIndex(1);
      }
    });

    tab_mymsg_collectbox = (TextView) findViewById(R.id.tab_mymsg_collectbox);
    tab_mymsg_collectbox.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showByIndex(2);
      }
    });

    mymsg_inbox = (RelativeLayout) findViewById(R.id.mymsg_inbox);
    mymsg_outbox = (RelativeLayout) findViewById(R.id.mymsg_outbox);
    mymsg_collectbox = (RelativeLayout) findViewById(R.id.mymsg_collectbox);

    unread_mymsg_inbox = (Button) findViewById(R.id.unread_mymsg_inbox);
    unread_mymsg_inbox_large = (Button) findViewById(R.id.unread_mymsg_inbox_large);

    unread_mymsg_outbox = (Button) findViewById(R.id.unread_mymsg_outbox);
    unread_mymsg_outbox_large = (Button) findViewById(R.id.unread_mymsg_outbox_large);

    unread_mymsg_collectbox = (Button) findViewById(R.id.unread_mymsg_collectbox);
    unread_mymsg_collectbox_large = (Button) findViewById(R.id.unread_mymsg_collectbox_large);

    // Opens on the inbox.
    showByIndex(0);

  }

}
