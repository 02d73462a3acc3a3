/*
 * Shows a pull-to-refresh list of Invest records loaded page by page through Volley, and opens
 * InvestDetailsActivity for a tapped row. onCreateView wires the list, adapter and listeners, then
 * initData builds the shared parameter map and queue and asks for page 1. Pull-down resends page 1
 * through refreshListen, which empties the list first; pull-up asks for currPage + 1 through
 * loadMoreListen, which advances currPage. Both listeners hand the response to dataHandler, which
 * appends parsed rows to mData and decides whether pull-up stays enabled. Requests are tagged with
 * the fragment so onDestroyView can cancel them.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.InvestDetailsActivity;
import com.prilera.android.adapter.FinancialInvestAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Invest;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.pulltorefresh.PullToRefreshBase;
import com.prilera.android.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealRecordsFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, com.prilera.android.pulltorefresh.PullToRefreshBase.OnRefreshListener{
    private String TAG = "BidRecordsActivity";

    /**
     * Set in onAttach, which runs before onCreateView, so the adapter built there and onItemClick
     * can use it.
     */
    public FragmentActivity fa;
    private PullToRefreshListView mRefreshView;
    private ListView mListView;
    /**
     * Backing list shared with mAdapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private List<Invest> mData;
    private FinancialInvestAdapter mAdapter;
    private RequestQueue requen;
    /**
     * One map reused for every request; setRequest overwrites currPage and id, and the URL is
     * built from it at once.
     */
    private Map<String, String> paraMap;
    /**
     * Last page loaded; back to 1 after a refresh and raised by one per non-empty load-more
     * response.
     */
    private int currPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_records_bill, container, false);
        mRefreshView = (PullToRefreshListView) view.findViewById(R.id.lv_records_bill);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setPullLoadEnabled(true);
        // The adapter and click listener go on the inner ListView, which is the view that reports
        // row clicks.
        mListView = this.getListView(mRefreshView);
        mData = new ArrayList<Invest>();
        mAdapter = new FinancialInvestAdapter(fa, mData, 2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Also creates requen, which onDestroyView calls without a null check.
        initData();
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

    @Override
    public void onDestroyView() {
        // Matches the tag set in setRequest, so late responses do not reach listeners after the
        // views are gone.
        requen.cancelAll(this);
        requen.stop();
        super.onDestroyView();
    }

    private void initData(){
        paraMap = DataHandler.getNewParameters(getActivity(), "40");
        requen = Volley.newRequestQueue(getActivity());
        setRequest(1, refreshListen);
    }

    /**
     * The parameter is the page to request and shadows the field; only the listeners change the
     * field.
     */
    private void setRequest(int currPage, Response.Listener<JSONObject> listener){
        paraMap.put("currPage", currPage + "");
        paraMap.put("id", ((BaseApplication) getActivity().getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, listener, DataHandler.getEor(getActivity(), mRefreshView));
        request.setTag(this);
        requen.add(request);
    }
    private Response.Listener<JSONObject> refreshListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            // Only an error value of -1 clears the list, so a failed refresh keeps the rows
            // already shown.
            if (JSONManager.getError(jobj) == -1) {
                mData.clear();
                // Keeps paging in step with the cleared list: the next pull-up asks for page 2.
                currPage = 1;
                mRefreshView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
            }
            dataHandler(jobj);
            // Runs whatever the outcome, so the pull-down indicator always stops.
            mRefreshView.onPullDownRefreshComplete();
        }
    };
    /**
     * An error value of -2 opens the expired-login dialog, any other value except -1 shows the
     * server message in a toast, and -1 parses "list" into Invest objects appended to mData.
     */
    private void dataHandler(JSONObject jobj) {
        if (JSONManager.getError(jobj) == -2) {
            // 提示用戶使用用戶名登錄
            UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
        } else if (JSONManager.getError(jobj) != -1){
            Toast.makeText(getActivity(), JSONManager.getMsg(jobj), Toast.LENGTH_LONG).show();
        } else {
            int totalNum = JSONManager.getInt(jobj, "totalNum");
            if (JSONManager.getError(jobj) == -1 && totalNum > 0) {
                try {
                    JSONArray jArr = jobj.getJSONArray("list");
                    for (int i = 0; i < jArr.length(); i++) {
                        Invest investObj = JSON.parseObject(jArr.get(i).toString(), Invest.class);
                        mData.add(investObj);
                    }
                } catch (JSONException e) {
                    // A missing or malformed "list" is only logged; rows parsed before the failure
                    // stay in mData.
                    e.printStackTrace();
                }
            }
            mAdapter.notifyDataSetChanged();
            // Pull-up stays on only when totalNum is 18 or more; for example 12 turns it off and
            // 40 turns it on.
            if (totalNum < 18) {
                mRefreshView.setPullLoadEnabled(false);
            } else {
                mRefreshView.setPullLoadEnabled(true);
            }
        }
    }

    public ListView getListView(final PullToRefreshListView pv){
        ListView mlv = pv.getRefreshableView();
        return mlv;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Map<String, Object> p = new HashMap<String, Object>();
        // The row id, cast to int, indexes mData to find the borrow id handed to the details
        // screen.
        p.put("borrowId", mData.get((int) id).getBid_id());
        UIManager.switcher(fa, InvestDetailsActivity.class, p);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setRequest(1, refreshListen);
    }

    private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {
            int totalNum;
            if (JSONManager.getError(jobj) == -1) {
                totalNum = JSONManager.getInt(jobj, "totalNum");
                // The request asked for currPage + 1, so this makes currPage match the page just
                // received; after page 1, a response with totalNum 30 sets it to 2. A failed or
                // empty response leaves it unchanged, so the next pull-up asks for the same page
                // again.
                if (totalNum > 0) currPage++;
            }
            dataHandler(jobj);
            mRefreshView.onPullUpRefreshComplete();
        }
    };
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setRequest(currPage + 1, loadMoreListen);
    }


}
