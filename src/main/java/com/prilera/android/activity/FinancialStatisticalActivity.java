/*
 * Shows the user's investment statistics one month at a time. The months run from the current
 * month back through the previous eleven. init requests the whole monthly list once, and initData
 * parses it into mData. refreshData then works out the month chosen by indexMouth relative to
 * today and fills the labels from the matching entry, or with zeros if there is none. The previous
 * and next buttons change indexMouth within 0 to 11 and call refreshData again without a new
 * request.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FinancialStatisticalEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资金统计报表
 */
public class FinancialStatisticalActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "FinancialStatistical";
    private Button financial_sta_prev_mouth;
    private Button financial_sta_next_mouth;
    private TextView financial_sta_date;
    private TextView financial_sta_count;
    private TextView financial_sta_borrow_money;
    private TextView financial_sta_borrow_month;
    private TextView financial_sta_money;
    private TextView financial_sta_sum;
    private TextView financial_sta_repay;
    /**
     * Filled once by initData; refreshData only searches it and never reloads it.
     */
    private List<FinancialStatisticalEntity> mData;
    private RequestQueue requen;
    /**
     * Offset into the twelve-month window: 11 is the current month, and each step down is one
     * month earlier, so 0 is eleven months back.
     */
    private int indexMouth = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_financial_statistical);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.financial_sta_title, true, 0, R.string.tv_back,
                0);

    }

    @Override
    protected void init() {
        super.init();
        mData = new ArrayList<FinancialStatisticalEntity>();
        requen = Volley.newRequestQueue(this);
        // The user id is added to the base parameters before the URL is built; the map is local
        // and used only for this one request.
        Map<String, String> p = DataHandler.getParameters(this, "61");
        p.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                initListen, DataHandler.getEor(this));
        requen.add(request);
    }

    @Override
    protected void findViews() {
        financial_sta_prev_mouth = (Button) findViewById(R.id.financial_sta_prev_mouth); // 上个月
        financial_sta_next_mouth = (Button) findViewById(R.id.financial_sta_next_mouth); // 下个月
        financial_sta_date = (TextView) findViewById(R.id.financial_sta_date); // 日期
        financial_sta_count = (TextView) findViewById(R.id.financial_sta_count); // 笔数
        financial_sta_borrow_money = (TextView) findViewById(R.id.financial_sta_borrow_money); // 平均标的金额
        financial_sta_borrow_month = (TextView) findViewById(R.id.financial_sta_borrow_month); // 平均标的周期
        financial_sta_money = (TextView) findViewById(R.id.financial_sta_money); // 平均投资金额
        financial_sta_sum = (TextView) findViewById(R.id.financial_sta_sum); // 投资总额
        financial_sta_repay = (TextView) findViewById(R.id.financial_sta_repay); // 投标回款率
        financial_sta_prev_mouth.setOnClickListener(this);
        financial_sta_next_mouth.setOnClickListener(this);
        // Starts disabled because indexMouth starts at 11, the newest month.
        financial_sta_next_mouth.setEnabled(false);
        super.findViews();
    }

    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            // -2 asks the user to log in again, -1 loads the data, and any other code shows the
            // server message.
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(FinancialStatisticalActivity.this,
                        R.string.please_login_expired);
            } else if (JSONManager.getError(jobj) == -1) {
                initData(jobj);
            } else {
                Toast.makeText(FinancialStatisticalActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Entries are parsed with fastjson one by one; if a JSONException stops the loop, refreshData
     * still runs with whatever was added before it.
     */
    private void initData(JSONObject jobj) {
        Log.i(TAG, jobj.toString());
        try {
            JSONArray jarr = jobj.getJSONArray("list");
            for (int i = 0; i < jarr.length(); i++) {
                FinancialStatisticalEntity data = JSON.parseObject(jarr.get(i).toString(),
                        FinancialStatisticalEntity.class);
                mData.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshData();
    }

    /**
     * 数据初始化
     */
    private void refreshData() {
        Date currDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currDate);
        // Shifts today's date by indexMouth - 11 months: with indexMouth 9 and today in month 3,
        // the shown month is 1 of the same year.
        c.add(Calendar.MONTH, indexMouth - 11);
        // Calendar.MONTH counts from 0, so 1 is added for both the label and the lookup.
        String currentDate = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
        FinancialStatisticalEntity child = getFinancialStatisticalEntity(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1);
        financial_sta_date.setText(currentDate);
        // The calendar is moved back one month for the previous label and then forward two for the
        // next; Calendar rolls the year over, so shown month 1 gives labels 12 and 2.
        c.add(Calendar.MONTH, -1);
        int prev = c.get(Calendar.MONTH) + 1;
        financial_sta_prev_mouth.setText(prev + "月");
        c.add(Calendar.MONTH, 2);
        int next = c.get(Calendar.MONTH) + 1;
        financial_sta_next_mouth.setText(next + "月");
        // A month with no entry in mData shows zeros instead of leaving the previous month's
        // figures.
        if (child != null) {
            financial_sta_count.setText(child.getInvest_count());
            financial_sta_borrow_money.setText("￥" + child.getAverage_loan_amount());
            financial_sta_borrow_month.setText(child.getAverage_invest_month());
            financial_sta_money.setText("￥" + child.getAverage_invest_amount());
            financial_sta_sum.setText("￥" + child.getInvest_amount());
            financial_sta_repay.setText(child.getInvest_fee_back() + "%");
        } else {
            financial_sta_count.setText("0");
            financial_sta_borrow_money.setText("￥0");
            financial_sta_borrow_month.setText("￥0");
            financial_sta_money.setText("￥0");
            financial_sta_sum.setText("￥0");
            financial_sta_repay.setText("0%");
        }
        // Disables the previous button once the oldest month in the window is reached.
        if (indexMouth <= 0)
            financial_sta_prev_mouth.setEnabled(false);
        if (indexMouth >= 12)
            financial_sta_next_mouth.setEnabled(false);
    }

    /**
     * Linear search returning the first entry with the same year and 1-based month, or null if
     * none matches.
     */
    private FinancialStatisticalEntity getFinancialStatisticalEntity(int year, int month) {
        FinancialStatisticalEntity entity = null;
        for (Iterator<FinancialStatisticalEntity> iterator = mData.iterator(); iterator.hasNext();) {
            entity = iterator.next();
            if (entity.getYear() == year && entity.getMonth() == month) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.financial_sta_prev_mouth:
            // Going back from 1 gives 0, which disables the button; values below 0 are clamped to
            // 0 before refreshData uses them.
            indexMouth--;
            if (indexMouth <= 0) {
                indexMouth = 0;
                financial_sta_prev_mouth.setEnabled(false);
            }
            // Moving back always leaves a newer month to go to, so the next button is enabled
            // again.
            if (!financial_sta_next_mouth.isEnabled())
                financial_sta_next_mouth.setEnabled(true);
            refreshData();
            break;
        case R.id.financial_sta_next_mouth:
            indexMouth++;
            // Going forward from 10 gives 11, the current month, which disables the button; larger
            // values are clamped to 11.
            if (indexMouth >= 11) {
                indexMouth = 11;
                financial_sta_next_mouth.setEnabled(false);
            }
            // Moving forward always leaves an older month to go to, so the previous button is
            // enabled again.
            if (!financial_sta_prev_mouth.isEnabled())
                financial_sta_prev_mouth.setEnabled(true);
            refreshData();
            break;

        default:
            break;
        }
    }
}
