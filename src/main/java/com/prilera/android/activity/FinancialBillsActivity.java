/*
 * Shows the user's bills as a paged, pull-to-refresh list that two spinners and a search box
 * filter. init builds the shared parameter map, the adapters and the listeners, then requests page
 * 1. setRequest reads the current filter state into paraMap and queues a Volley request. The
 * response goes either to refreshListen, which clears the rows and resets currPage, or to
 * loadMoreListen, which advances currPage. Both then hand off to dataHandler, which appends rows
 * and sets whether more pages can load. isInit stays false until the first successful response, so
 * spinner callbacks during setup do not send requests.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.adapter.FinancialBilAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FinancialBilData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.SearchEditText;
import com.prilera.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资金 账单查询
 */
public class FinancialBillsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener, AdapterView.OnItemSelectedListener {
    private String TAG = "FinancialBillsActivity";
    private XListView mListView;
    private SearchEditText top_search_edit;
    private FinancialBilAdapter mAdapter;
    private RequestQueue requen;
    /**
     * Created once in init and shared by every request; setRequest overwrites the same keys each
     * time, so only the latest filter values are sent.
     */
    private Map<String, String> paraMap;
    private List<FinancialBilData> mData;
    /**
     * Number of the last page loaded into mData: reset to 1 by a successful refresh and raised by
     * one when a load-more succeeds with totalNum > 0.
     */
    private int currPage = 1;
    private Spinner lv_financial_isRepay;
    private Spinner lv_financial_isOverdue;
    /**
     * Becomes true only inside dataHandler's success branch; until then onItemSelected ignores
     * spinner callbacks.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_financial_bills);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.financial_bills_title, true, 0,
                R.string.tv_back, 0);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mListView = (XListView) findViewById(R.id.lv_financial_list);
        mListView.setOnItemClickListener(this);
        lv_financial_isRepay = (Spinner) findViewById(R.id.lv_financial_isRepay);
        lv_financial_isOverdue = (Spinner) findViewById(R.id.lv_financial_isOverdue);
        lv_financial_isRepay.setOnItemSelectedListener(this);
        lv_financial_isOverdue.setOnItemSelectedListener(this);

    }

    @SuppressLint("NewApi")
    @Override
    protected void init() {
        super.init();
        // paraMap is built here, before any setRequest call, because setRequest writes into it
        // without a null check.
        paraMap = DataHandler.getNewParameters(this, "35");
        requen = Volley.newRequestQueue(this);
        mData = new ArrayList<FinancialBilData>();
        mAdapter = new FinancialBilAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        // Loading more stays off until a response reports totalNum of 18 or more.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        CusSpinAdapter isRepay = new CusSpinAdapter(this, new ArrayList<String>());
        // setRequest sends the selected position, not the text, so the order of these array
        // entries decides the payType value sent.
        String repayArr[] = getResources().getStringArray(R.array.financial_isRepay);
        isRepay.addAll(repayArr);
        lv_financial_isRepay.setAdapter(isRepay);

        CusSpinAdapter isOverdue = new CusSpinAdapter(this, new ArrayList<String>());
        String OverdueArr[] = getResources().getStringArray(R.array.financial_isOverdue);
        isOverdue.addAll(OverdueArr);
        lv_financial_isOverdue.setAdapter(isOverdue);

        lv_financial_isRepay.setOnItemSelectedListener(this);
        lv_financial_isOverdue.setOnItemSelectedListener(this);

        top_search_edit = (SearchEditText) findViewById(R.id.lv_financial_edit);
        top_search_edit.setOnClearListener(new SearchEditText.ClearAction() {

            @Override
            public void onClear() {
                // Clearing the text already triggers onTextChanged and a refresh; this extra
                // request runs only when the list is empty at that moment.
                if (mData.isEmpty()) {
                    setRequest(1, refreshListen);
                }
            }
        });
        top_search_edit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes one Enter press send one request instead of one
                // for key-down and one for key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    setRequest(1, refreshListen);
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
                // Returning false leaves the key event unconsumed, so the view's normal handling
                // of it still runs.
                return false;
            }
        });
        top_search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the search text sends a page-1 request with the full current text.
                setRequest(1, refreshListen);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // First load, using the spinners' current positions and the current search text.
        setRequest(1, refreshListen);
    }

    /**
     * The currPage parameter is the page to ask for and shadows the field: onLoadMore with field 2
     * passes 3, and every refresh passes 1.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
        paraMap.put("payType", "" + lv_financial_isRepay.getSelectedItemPosition()); // 状态0全部
        paraMap.put("isOverType", "" + lv_financial_isOverdue.getSelectedItemPosition()); // 0非逾期，1逾期，2永久逾期
        paraMap.put("currPage", currPage + "");
        paraMap.put("keyType", "0"); // 关键字类型 0借款标题，1借款人账号 2借款人id
        paraMap.put("key", top_search_edit.getText().toString() + "");
        paraMap.put("id", ((BaseApplication) getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),
                null, listener, DataHandler.getEor(this, mListView));
        requen.add(request);
    }

    // 处理获取的数据
    private void dataHandler(JSONObject jobj) {
        // Result codes: -2 opens the login-expired dialog, -1 is success, and any other code shows
        // the server message as a toast.
        if (JSONManager.getError(jobj) == -2) {
            UIManager.getLoginDialog(this, R.string.please_login_expired);
        } else if (JSONManager.getError(jobj) != -1) {
            Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
        } else {
            // Rows are only appended here; refreshListen clears mData before this runs, so a
            // refresh replaces the list and a load-more extends it.
            int totalNum = JSONManager.getInt(jobj, "totalNum");
            if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
                try {
                    jobj.getJSONArray("list").length();
                    JSONArray jArr = jobj.getJSONArray("list");
                    for (int i = 0; i < jArr.length(); i++) {
                        mData.add(JSON.parseObject(jArr.get(i).toString(),
                                FinancialBilData.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when nothing was added, so a list cleared by refreshListen is redrawn
            // empty.
            mAdapter.notifyDataSetChanged();
            // totalNum 0 disables loading more and shows the empty notice; 18 or more enables it;
            // 1 to 17 leaves the previous setting unchanged.
            if (totalNum == 0) {
                Toast.makeText(this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
                mListView.setPullLoadEnable(false);
            } else if (totalNum >= 18) {
                mListView.setPullLoadEnable(true);
            }
            isInit = true;
        }
    }

    /**
     * Clears mData and resets currPage only on success, so a failed refresh keeps the old rows;
     * the refresh indicator stops in every case.
     */
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                currPage = 1;
                mListView.setRefreshTime("最近更新于："
                        + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }
            dataHandler(jobj);
            mListView.stopRefresh();
        }
    };

    /**
     * currPage rises only on a successful response with rows. Starting from 1, onLoadMore asks for
     * page 2, and success makes currPage 2; a failed call keeps it at 1, so the next attempt asks
     * for page 2 again.
     */
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -1) {
                int totalNum = JSONManager.getInt(jobj, "totalNum");
                if (totalNum > 0)
                    currPage++;
            }
            dataHandler(jobj);
            mListView.stopLoadMore();
        }
    };

    @Override
    public void onRefresh() {
        setRequest(1, refreshListen);
    }

    @Override
    public void onLoadMore() {
        setRequest(currPage + 1, loadMoreListen);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> p = new HashMap<String, Object>();
        // Uses the id argument, not position, as the index into mData, and passes that bill's
        // getSign() value as "billId".
        p.put("billId", mData.get((int) id).getSign());
        UIManager.switcher(this, FinancialBillDetailActivity.class, p);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinners fire a selection callback when their adapters are set; isInit blocks requests
        // from those calls before the first load succeeds.
        if (isInit)
            setRequest(1, refreshListen);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the activity is destroyed; requen is null only if
        // init never ran.
        if (requen != null) {
            requen.stop();
        }
        super.onDestroy();
    }

}
