/*
 * Shows an XListView of FinancialBilData bills loaded page by page through Volley, and opens
 * FinancialBillDetailActivity for a tapped row. init, run from onCreateView, creates the parameter
 * map, queue, list and adapter, turns load-more off and asks for page 1. Refresh and selection
 * events resend page 1 through refreshListen, which clears the list; load-more asks for currPage +
 * 1 through loadMoreListen, which advances currPage. Both pass the response to dataHandler, which
 * appends rows and switches load-more, and which returns at once when the fragment has no
 * activity. Every request sends payType "1" with fixed filter values.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.FinancialBillDetailActivity;
import com.prilera.android.adapter.FinancialBilAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.FinancialBilData;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;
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

public class FiancialBorrowingFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, XListView.IXListViewListener,
        AdapterView.OnItemSelectedListener {
    private String TAG = "FinancialBillsActivity";

    public FragmentActivity fa;
    private XListView mListView;
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<FinancialBilData> mData;
    private FinancialBilAdapter mAdapter;
    private RequestQueue requen;
    /**
     * Last page loaded; reset to 1 by a successful refresh, raised by one per non-empty load-more
     * response.
     */
    private int currPage = 1;
    /**
     * Becomes true after dataHandler first handles a -1 response; until then onItemSelected
     * ignores selection events.
     */
    private boolean isInit = false;
    private Map<String, String> paraMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finacial_borrowed, container, false);
        mListView = (XListView) view.findViewById(R.id.lv_financial_list);
        this.init();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        fa = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    public void init(){
        paraMap = DataHandler.getNewParameters(getActivity(), "35");
        requen = Volley.newRequestQueue(getActivity());
        mData = new ArrayList<FinancialBilData>();
        mAdapter = new FinancialBilAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        // Starts disabled; dataHandler enables it only after a response with totalNum of 18 or
        // more.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        setRequest(1, refreshListen);
    }

    private void setRequest(int currPage, Response.Listener<JSONObject> listener){
        // Every filter value is rewritten on each call, so requests differ only in currPage and
        // id.
        paraMap.put("payType", "1");
        paraMap.put("isOverType", "0");
        paraMap.put("currPage", currPage + "");
        paraMap.put("keyType", "0");
        paraMap.put("key", "");
        paraMap.put("id", ((BaseApplication) getActivity().getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(getActivity(), mListView));
        requen.add(request);
    }

    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            // Only an error value of -1 clears the list and resets paging, so a failed refresh
            // keeps the rows already shown.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                currPage = 1;
                mListView.setRefreshTime("最近更新于：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }
            dataHandler(jobj);
            // Runs whatever the outcome, so the refresh header always stops.
            mListView.stopRefresh();
        }
    };
    private void dataHandler(JSONObject jobj) {
        // A response that arrives after the fragment is detached is dropped here, before any toast
        // or dialog needs the activity.
        if (getActivity() == null) return;
        // An error value of -2 opens the expired-login dialog, any other value except -1 shows the
        // server message in a toast, and -1 appends the parsed "list" to mData.
        if (JSONManager.getError(jobj) == -2) {
            // 提示用戶使用用戶名登錄
            UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
        } else if (JSONManager.getError(jobj) != -1){
            Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
        } else {
            int totalNum = JSONManager.getInt(jobj, "totalNum");
            if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
                try {
                    jobj.getJSONArray("list").length();
                    JSONArray jArr = jobj.getJSONArray("list");
                    for (int i = 0; i < jArr.length(); i++) {
                        FinancialBilData fbObj = JSON.parseObject(jArr.get(i).toString(), FinancialBilData.class);
                        mData.add(fbObj);
                    }
                } catch (JSONException e) {
                    // A missing or malformed "list" is only logged; rows parsed before the failure
                    // stay in mData.
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            // Only totalNum 0 disables and 18 or more enables load-more; a value from 1 to 17,
            // such as 10, keeps the previous setting.
            if(totalNum == 0){
                mListView.setPullLoadEnable(false);
            } else if(totalNum >= 18){
                mListView.setPullLoadEnable(true);
            }
            isInit = true;
        }
    }

    @Override
    public void onRefresh() {
        setRequest(1, refreshListen);
    }

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            int totalNum;
            if (JSONManager.getError(jobj) == -1) {
                totalNum = JSONManager.getInt(jobj, "totalNum");
                // The request asked for currPage + 1, so this makes currPage match the page
                // received; after page 1, totalNum 25 sets it to 2. A failed or empty response
                // leaves it, so the same page is asked for next time.
                if (totalNum > 0) currPage++;
            }
            dataHandler(jobj);
            mListView.stopLoadMore();
        }
    };
    @Override
    public void onLoadMore() {
        setRequest(currPage + 1, loadMoreListen);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The row id, cast to int, indexes mData, and that bill's getSign value is passed as
        // billId.
        p.put("billId", mData.get((int) id).getSign());
        UIManager.switcher(getActivity(), FinancialBillDetailActivity.class, p);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Skips selection events before the first successful load, so the initial request is not
        // sent twice.
        if(isInit == true)
            setRequest(1, refreshListen);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
