/*
 * Loads the help-center topic list with one request and shows it in an XListView that has
 * pull-to-refresh but no load-more. initData queues the first request and onRefresh queues
 * another, and each successful reply replaces the list contents with the parsed topics. Tapping a
 * topic starts HelpListActivity with that topic's id under "Key_id". init must run before initData
 * and listclick, because the response listener and the click handler use the listHelp, helpAdapter
 * and listView it creates.
 */
package com.prilera.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.HelpAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Help;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.XListView;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帮助中心
 */
public class HelpActivity extends Activity implements
        XListView.IXListViewListener {
    /**
     * Backing list shared with helpAdapter; each successful reply clears and refills it.
     */
    private LinkedList<Help> listHelp;
    /**
     * Built once in initData and reused by onRefresh, so every refresh sends the same parameters.
     */
    private Map<String, String> helpMap;
    private RequestQueue requen;
    protected static final int REFRESH_LIST = 0;
    private static final int SERVICE_ERR = 1;
    public  XListView listView;
    public HelpAdapter helpAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        TitleManager.showTitle(this, null, R.string.help_title, true, 0, R.string.tv_back, 0);
        init();
        initData();
        listclick();
    }

    /**
     * REFRESH_LIST calls refreshXlistView, and SERVICE_ERR and every other code are ignored;
     * refreshXlistView also posts its delayed runnable on this handler.
     */
    Handler hd = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SERVICE_ERR:
                    break;
                case REFRESH_LIST:
                    refreshXlistView();
                    break;
                default:
                    break;
            }
        }
    };
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            L.v("帮助中心---" + response.toString());
            try {
                // A code of -2 from JSONManager.getError opens the login-expired dialog, "error"
                // -1 means success, and any other code shows the server's "msg" as a toast.
                if (JSONManager.getError(response) == -2) {
                    UIManager.getLoginDialog(HelpActivity.this,
                            R.string.please_login_expired);

                } else if (response.getInt("error") == -1) {
                    // The list is emptied before parsing, so an empty or failing reply leaves no
                    // stale topics.
                    listHelp.clear();
                    helpAdapter.notifyDataSetChanged();

                    JSONArray jary = response.getJSONArray("list");
                    if (jary.length() > 0) {
                        for (int i = 0; i < jary.length(); ++i) {
                            JSONObject obj = jary.getJSONObject(i);
                            // fastjson builds each Help, and then its id and name are set again
                            // from the org.json values of the same entry.
                            Help hp = JSON.parseObject(jary.getJSONObject(i)
                                    .toString(), Help.class);
                            int hp_id = obj.getInt("id");
                            String hp_name = obj.getString("name");
                            hp.setName(hp_name);
                            hp.setId(hp_id);
                            listHelp.add(hp);
                        }
                        // The adapter is set again only after the list is filled, which redraws
                        // the whole list.
                        listView.setAdapter(helpAdapter);

                    } else {
                        // An empty list is logged through errListen as if it were an error and
                        // shown to the user as "no content".
                        errListen.onErrorResponse(new VolleyError("0数据"));
                        ToastManager.show(HelpActivity.this, "暂无内容");
                    }
                } else {// 其它
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                    ToastManager.show(HelpActivity.this,
                            response.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    public void init() {
        listHelp = new LinkedList<Help>();
        helpAdapter = new HelpAdapter(this, listHelp);

        listView = (XListView) findViewById(R.id.help_prlv);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
    }

    void initData() {
        requen = Volley.newRequestQueue(this);
        helpMap = DataHandler.getNewParameters(this, "74");
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.show(this, "无法连接到网络");
        } else {
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getBuildUrl(helpMap), null, successLisen,
                    errListen);
            requen.add(request);
        }
    }

    private Response.ErrorListener errListen = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            L.d("activityHHH", "error: " + error.getMessage());
        }
    };

    @Override
    public void onRefresh() {
        JsonObjectRequest request = new JsonObjectRequest(
                DataHandler.getBuildUrl(helpMap), null, successLisen, errListen);
        requen.add(request);

        // The refresh spinner stops about a second later whether or not the reply has arrived, and
        // notifyDataSetChanged redraws only the rows already held.
        refreshXlistView();
        helpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
    }

    private void refreshXlistView() {

        // The 1000 ms delay keeps the refresh header visible briefly; the time label is then set
        // to the current local time.
        hd.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
                listView.stopRefresh();
                listView.setRefreshTime("最近更新于："
                        + new Date().toLocaleString());
            }
        }, 1000);
    }

    private void listclick() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(HelpActivity.this,
                        HelpListActivity.class);
                Bundle bundle = new Bundle();
                // position is offset by the list header
                bundle.putInt("Key_id", listHelp.get(position - 1).getId());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

    }
}
