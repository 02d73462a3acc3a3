/*
 * Shows the signed-in user's fund records as a paged pull-to-refresh list of expandable rows. A
 * pull-down resets page to 1 and sets refresh so that the handler clears the adapter, while a
 * pull-up keeps the page counter so new rows are appended. request() sends the current page
 * through DataHandler, and the reply comes back in handler, which parses the page, advances the
 * counter and tells the refresh view whether more rows remain. The date listener and the timeField
 * arrays hold a picked day, but request() never sends them.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.dialog.ClearDateDialog;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FundsRecords;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ListViewUtils;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshExListView;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;
import com.prilera.android.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class FundsActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {
    private ActionSlideExpandableListView actv;
    private RequestQueue requen;
    private FundsAdapter mainAdp;
    private PullToRefreshExListView ptfex;
    /**
     * True for a pull-down reload and false for a pull-up append; handler reads it to decide
     * whether to clear the adapter first.
     */
    private boolean refresh;
    /**
     * Number of the next page to request; it starts at 1, a pull-down resets it, and handler
     * advances it only after a non-empty reply.
     */
    private int page = 1;
    /**
     * Receives list replies from DataHandler.sendListRequest, where the body is a JSONObject whose
     * "page" object holds "totalCount" and a "page" array of records.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only a message whose what is 200 is parsed; any other value skips straight to ending
            // both refresh animations.
            if (msg.what == 200) {
                try {
                    JSONObject job = (JSONObject) msg.obj;
                    int totalNum = job.getJSONObject("page")
                            .getInt("totalCount");
                    // Clearing waits until a reply arrives, so the old rows stay visible while a
                    // pull-down is in flight.
                    if (refresh) {
                        mainAdp.clear();
                    }
                    // With totalCount 0 nothing is added and page is not advanced, so a later
                    // pull-up asks for the same page again.
                    if (totalNum > 0) {
                        mainAdp.addAll(JSON.parseArray(job
                                        .getJSONObject("page").getJSONArray("page")
                                        .toString(),
                                FundsRecords.class));
                        ptfex.setLastUpdatedLabel(Utils.getCurDate());
                        page++;
                    }
                    mainAdp.notifyDataSetChanged();
                    // Example: a totalCount of 25 with 10 rows held after the first page gives 10
                    // < 25, so pull-up stays enabled; it turns off once 25 rows are held.
                    ptfex.setHasMoreData(mainAdp.getCount() < totalNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Both completion calls run for every message, including non-200 replies and JSON
            // errors, so neither spinner is left running.
            ptfex.onPullDownRefreshComplete();
            ptfex.onPullUpRefreshComplete();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_record_new);
        TitleManager.showTitle(this, null, R.string.zjjl, true, 0, R.string.tv_back, 0);
        requen = Volley.newRequestQueue(this);
        Calendar calen = Calendar.getInstance();
        // Both arrays start as today's year, zero-based Calendar month and day of month.
        timeField = new int[]{calen.get(Calendar.YEAR),
                calen.get(Calendar.MONTH),
                calen.get(Calendar.DAY_OF_MONTH)};
        L.d(timeField[0] + "  " + timeField[1] + "  " + timeField[2]);
        timeField2 = new int[]{calen.get(Calendar.YEAR),
                calen.get(Calendar.MONTH),
                calen.get(Calendar.DAY_OF_MONTH)};
        L.d(timeField2[0] + "  " + timeField2[1] + "  " + timeField2[2]);
        initView();
        // Starts the first load through the refresh view, so that the initial fetch looks like a
        // user's pull-down.
        ptfex.doPullRefreshing(false, 0);
    }

    @SuppressLint("NewApi")
    private void initView() {
        ptfex = (PullToRefreshExListView) findViewById(R.id.funds_expand_list);
        actv = ListViewUtils.getExListView(ptfex, true, this);
        mainAdp = new FundsAdapter(this);
        actv.setAdapter(mainAdp, R.id.funds_expand_key, R.id.funds_expand_target);

        ptfex.setOnRefreshListener(this);
    }

    /**
     * Holds the loaded FundsRecords in arrival order; clear and addAll change only the list, so
     * the caller must call notifyDataSetChanged, as handler does.
     */
    private class FundsAdapter extends BaseAdapter {

        private LayoutInflater layout;
        private Context context;
        private List<FundsRecords> data;
        private SimpleDateFormat longFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        private String[] mTypes;

        public FundsAdapter(Context ct) {
            context = ct;
            data = new ArrayList<FundsRecords>();
            layout = LayoutInflater.from(ct);
            // getView indexes this array with the record type minus one.
            mTypes = ct.getResources().getStringArray(
                    R.array.transaction_type);
        }

        public void clear() {
            data.clear();
        }

        public void addAll(List<FundsRecords> list) {
            data.addAll(list);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public FundsRecords getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row has its child views looked up once and cached in its tag, so a recycled
            // row skips findViewById.
            if (convertView == null) {
                convertView = layout
                        .inflate(R.layout.fragment_funds_record, null);
                vh = new ViewHolder();
                vh.arrow = (ImageView) convertView.findViewById(R.id.funds_arrow);
                vh.topAction = (TextView) convertView.findViewById(R.id.funds_action);
                vh.topNumber = (TextView) convertView.findViewById(R.id.funds_number);
                vh.topDate = (TextView) convertView.findViewById(R.id.funds_date);
                vh.jyje = (TextView) convertView.findViewById(R.id.funds_jyje);
                vh.jylx = (TextView) convertView.findViewById(R.id.funds_jylx);
                vh.zhze = (TextView) convertView.findViewById(R.id.funds_zhze);
                vh.czsj = (TextView) convertView.findViewById(R.id.funds_czsj);
                vh.dsje = (TextView) convertView.findViewById(R.id.funds_dsje);
                vh.djje = (TextView) convertView.findViewById(R.id.funds_djje);
                vh.kyye = (TextView) convertView.findViewById(R.id.funds_kyje);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            FundsRecords fd = getItem(position);
            vh.topAction.setText(fd.getName());
            // The sign comes from the distance of the type to 2.5: types 2 and 3 are 0.5 away and
            // get "-", while types 1 and 4 are 1.5 away and get "+", as does every other integer
            // type.
            vh.topNumber
                    .setText(new StringBuilder()
                            .append(Math.abs(fd.getType() - 2.5) > 1 ? "+" : "-")
                            .append("￥").append(T.parseDouble(fd.getAmount()))
                            .toString());
            vh.topDate.setText(longFormat
                    .format(new Date(fd.getTime().getTime())));

            vh.jyje.setText("￥" + T.parseDouble(fd.getAmount()));
            // Type 1 maps to mTypes[0], and a type of 0 or below is also clamped to index 0.
            vh.jylx.setText(mTypes[fd.getType() - 1 < 0 ? 0 : (fd.getType() - 1)]);
            vh.zhze.setText("￥" + T.parseDouble(fd.getUser_balance()));
            vh.czsj.setText(longFormat
                    .format(new Date(fd.getTime().getTime())));
            vh.dsje.setText("￥" + T.parseDouble(fd.getRecieve_amount()));
            vh.djje.setText("￥" + T.parseDouble(fd.getFreeze()));
            vh.kyye.setText("￥" + T.parseDouble(fd.getBalance()));
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView arrow;
        TextView topAction;
        TextView topNumber;
        TextView topDate;
        TextView jyje;
        TextView jylx;
        TextView zhze;
        TextView czsj;
        TextView dsje;
        TextView djje;
        TextView kyye;
    }

    /**
     * Year, zero-based month and day, both filled with today's date in onCreate.
     */
    private int[] timeField;
    private int[] timeField2;
    /**
     * curTv is the text view and tf the array that onDateSet writes the picked date into.
     */
    private TextView curTv;
    private ClearDateDialog dateDialog;
    private int[] tf;

    /**
     * Writes the picked date into tf and shows it as year-month-day on curTv, with the month
     * turned one-based and two-digit padding: month index 2 and day 5 become "03" and "05".
     */
    private DatePickerDialog.OnDateSetListener dateListen = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
            tf[0] = mYear;
            tf[1] = mMonth;
            tf[2] = mDay;
            StringBuilder sb = new StringBuilder();
            sb.append(mYear)
                    .append("-")
                    .append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
                    .append(mDay < 10 ? "0" + mDay : mDay);
            curTv.setText(sb.toString());
        }
    };


    /**
     * Builds the list query for the current user and page; page must already hold the number
     * wanted, because handler advances it only after a reply.
     */
    private void request() {
        Map<String, String> mp = DataHandler.getNewParameters(this, "97");
        BaseApplication bba = (BaseApplication) getApplication();
        mp.put("id", bba.getUser_2().getId() + "");
        mp.put("currPage", page + "");

        mp.put("purpose", "0");
        // The date filters are always sent blank, so the dates kept in timeField and tf never
        // reach the server.
        mp.put("startTime", "");
        mp.put("lastTime", "");
        DataHandler.sendListRequest(requen, mp, this,
                handler);
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        refresh = true;
        // A pull-down always starts again from page 1; refresh makes handler drop the existing
        // rows once the reply arrives.
        page = 1;
        request();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
        // A pull-up reuses page, which handler has already moved past the last loaded page.
        refresh = false;
        request();
    }
}
