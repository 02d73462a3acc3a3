/*
 * Shows one received mail at a time from a list passed in the launching intent, starting at a
 * given position, and lets the user step back and forth or delete. A single ListIterator over that
 * list carries the browsing state, and the forward flag records which side of the cursor the shown
 * mail sits on. Deletes go to the server through ComAsk. When a reply arrives, the mail is removed
 * from the list and its id is added to a comma-separated string. That string goes back to the
 * caller when the screen closes.
 */
package com.prilera.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.entity.ReceivedMail;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

public class ReceivedMailDetail extends BaseActivity implements View.OnClickListener {

    /**
     * The mail on screen is the one just before the cursor when forward is true, and the one just
     * after it when forward is false.
     */
    private ListIterator<ReceivedMail> iter;
    private TextView title;
    private TextView content;
    private TextView date;
    private TextView sender;
    private ImageButton previous;
    private ImageButton next;
    private SimpleDateFormat df;
    private ReceivedMail curItem;
    private boolean forward = true;
    /**
     * Collects deleted ids as "id," pieces. setMyResult trims the trailing comma.
     */
    private StringBuilder removedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_mail);
        TitleManager.showTitle(this, "收件箱", false);
        removedItem = new StringBuilder("");
        ArrayList<ReceivedMail> list = getIntent().getParcelableArrayListExtra("beanSouMsg");
        int curPos = getIntent().getIntExtra("position", 0);
        // Without the list there is nothing to browse, so the activity closes before any view is
        // bound.
        if (null == list) {
            ToastManager.showShort(this, "传参错误");
            this.finish();
            return;
        }
        iter = list.listIterator(curPos);
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        date = (TextView) findViewById(R.id.date);
        sender = (TextView) findViewById(R.id.sender);
        previous = (ImageButton) findViewById(R.id.previous);
        next = (ImageButton) findViewById(R.id.next);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.arrow_back).setVisibility(View.GONE);
        // The first call with forward still true calls next(), so the mail at curPos is shown
        // first. On an empty list only the last-record dialog appears.
        updateView(true);
    }

    /**
     * Moves one mail in the given direction and shows it. When the direction changes, one extra
     * step first puts the cursor back on the far side of the current mail. Example with [A,B,C] at
     * position 1: next shows B and the cursor is at 2. Previous then steps over B back to 1 and
     * returns A, leaving the cursor at 0. At either end, a dialog is shown and the current mail
     * and fields stay as they are.
     */
    private void updateView(boolean next) {
        if (next) {
            if (!forward) {
                iter.next();
                forward = true;
            }
            if (!iter.hasNext()) {
                Dialog dg = new AlertDialog.Builder(this).setMessage("已经是最后一条记录了！").create();
                dg.setCanceledOnTouchOutside(true);
                dg.show();
                return;
            }
            curItem = iter.next();
        } else {
            if (forward) {
                iter.previous();
                forward = false;
            }
            if (!iter.hasPrevious()) {
                Dialog dg = new AlertDialog.Builder(this).setMessage("已经是第一条记录了！").create();
                dg.setCanceledOnTouchOutside(true);
                dg.show();
                return;
            }
            curItem = iter.previous();
        }
        title.setText(curItem.getTitle());
        content.setText(Html.fromHtml(curItem.getContent()));
        // The item's time is turned into milliseconds through its getTime() and formatted as
        // year-month-day hour:minute.
        date.setText(df.format(new Date(curItem.getTime().getTime())));
        sender.setText(String.format(getString(R.string.sender_name), curItem.getSender_name()));
    }


    /**
     * Reads the current mail's id without moving the browsing position. It steps over the current
     * mail and then straight back, on whichever side the forward flag puts it.
     */
    private void deleteItem() {
        String ids;
        if (forward) {
            ids = iter.previous().getId() + "";
            iter.next();
        } else {
            ids = iter.next().getId() + "";
            iter.previous();
        }
        final String tpId = ids;
        ComAsk.deleteMail(ReceivedMailDetail.this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The user may have stepped on while the request was pending, so the deleted
                // mail is found again by its id; a second reply for it finds nothing.
                boolean found = false;
                while (iter.hasPrevious())
                    iter.previous();
                while (!found && iter.hasNext())
                    found = tpId.equals(iter.next().getId() + "");
                if (!found)
                    return;
                // remove() deletes the element returned by the last next() in the search loop,
                // which is the matched mail.
                iter.remove();
                removedItem.append(tpId + ",");
                // After removal, the following mail is shown if there is one, otherwise the
                // preceding one. If the list is now empty, the result is set and the screen
                // closes.
                if (iter.hasNext()) {
                    forward = true;
                    updateView(true);
                } else if (iter.hasPrevious()) {
                    forward = false;
                    updateView(false);
                } else {
                    setMyResult();
                    finish();
                }
            }
        }, ids);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.previous:
            updateView(false);
            break;
        case R.id.next:
            updateView(true);
            break;
        case R.id.delete:
            deleteItem();
            break;
        }
    }

    /**
     * Example: after deleting ids 5 and 9 the builder holds "5,9," and the caller receives "5,9".
     * If nothing was deleted, the result is RESULT_CANCELED.
     */
    private void setMyResult() {
        if (removedItem.length() > 0) {
            removedItem.deleteCharAt(removedItem.length() - 1);
            Intent it = new Intent();
            it.putExtra("removedItem", removedItem.toString());
            this.setResult(RESULT_OK, it);
        } else {
            this.setResult(RESULT_CANCELED);
        }

    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setMyResult();
        super.onBackPressed();

    }


}
