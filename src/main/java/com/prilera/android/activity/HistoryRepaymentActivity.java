/*
 * Shows the repayment history of one bill as a paged, pull-to-refresh list loaded from the server.
 * init builds the shared parameter map, list and adapter, then requests page 1. Before each
 * request, setRequest writes the page, the bill id from the intent extras and the current user's
 * id into that map. Responses go to refreshListen or loadMoreListen, which adjust mData and
 * currPage and then share dataHandler. dataHandler parses and appends the rows and updates the
 * list, after which the matching indicator is stopped.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.HistoryRepaymentAdpter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.HistoryRepaymentData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRepaymentActivity extends BaseActivity implements XListView.IXListViewListener{

    private String TAG = "HistoryRepaymentActivity";
    
    private List<HistoryRepaymentData> mData;
    private XListView mListView;
    private HistoryRepaymentAdpter mAdapter;

    private Map<String, String> paraMap;
    private RequestQueue requen;
    /**
     * Last page loaded successfully; onLoadMore asks for currPage + 1.
     */
    private int currPage = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_history_repayment);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.financia_bill_detail_cur_bill_history, true, 0,
                R.string.tv_back, 0);
    }

    @Override
    protected void init() {
        super.init();
        paraMap = DataHandler.getNewParameters(this, "39");
        requen = Volley.newRequestQueue(this);
        
        mData = new ArrayList<HistoryRepaymentData>();
        mAdapter = new HistoryRepaymentAdpter(this, mData);
        mListView = (XListView) findViewById(R.id.lv_history_repayment_list);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        
        // The first load uses refreshListen, so it takes the same clear-and-reset path as a
        // pull-to-refresh.
        setRequest(1, refreshListen);
    }
    
    private void setRequest(int page, Response.Listener<JSONObject> listen){
        // paraMap is shared across requests, so each call overwrites currPage, billId and user_id
        // before the URL is built.
        paraMap.put("currPage", page+"");
        paraMap.put("billId", getIntent().getExtras().getString("billId") + "");
        paraMap.put("user_id", ((BaseApplication)getApplication()).getUser_2().getId());
        
        // Failures go to the error listener from DataHandler.getEor, which is given the list view.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listen,
                DataHandler.getEor(this, mListView));
        requen.add(request);        
    }
    
    /**
     * Appends rows only; clearing for a refresh is done by refreshListen before it calls here. An
     * error value of -2 shows the login-expired dialog and any value other than -1 shows the
     * server message. -1 parses the "list" array into HistoryRepaymentData entities.
     */
    private void dataHandler(JSONObject jobj){
        if (JSONManager.getError(jobj) == -2) {
            UIManager.getLoginDialog(this, R.string.please_login_expired);
        } else if (JSONManager.getError(jobj) != -1) {
            Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
        }else{
            // totalNum decides both the empty-state toast and whether loading more is enabled.
            int size = JSONManager.getInt(jobj, "totalNum");
            if(JSONManager.getError(jobj) == -1 && size > 0){
                JSONArray jArr;
                try {
                    jobj.getJSONArray("list").length();
                    jArr = jobj.getJSONArray("list");
                    for (int index = 0; index < jArr.length(); index++) {
                        // A JSONException ends the loop; rows already added stay in mData, and the
                        // adapter is still notified below.
                        HistoryRepaymentData entity = (HistoryRepaymentData) JSON.parseObject(jArr
                                .get(index).toString(), HistoryRepaymentData.class);
                        mData.add(entity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            
            if(size == 0)
                Toast.makeText(this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
            
            // With 18 or more rows in total, pull-up loading is turned on; nothing in this class
            // turns it off again.
            if(size >= 18)
                mListView.setPullLoadEnable(true);
        }
    }
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            // The list is cleared only on success, so a failed refresh keeps the rows already
            // shown.
            if (JSONManager.getError(jobj) == -1) {
               mData.clear();
               currPage = 1;
            }
            dataHandler(jobj);
            mListView.stopRefresh();
        }
    };
    
    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            // currPage advances only for a successful non-empty page. Example: after the first
            // load currPage is 1, onLoadMore requests page 2, and on success currPage becomes 2.
            // If page 2 fails, currPage stays 1 and the next attempt requests page 2 again.
            if (JSONManager.getError(jobj) == -1 && JSONManager.getInt(jobj, "totalNum") > 0) {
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
        setRequest(currPage+1, loadMoreListen);
    }
}
