/*
 * Lists the current user's bound bank cards and keeps that list current. onCreate attaches an
 * empty adapter and sends a Volley request built from parameter code "98" plus the user id. The
 * reply arrives in handData, which does one of three things: it opens the login dialog on an
 * expired session, replaces the adapter's contents, or, when no cards come back, offers to go to
 * LianLianPayActivity. A result from a screen started with addAskCode reloads the whole list,
 * while one from editAskCode patches a single row in place.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CreditCard;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CreditSetActivity extends FragmentActivity {
    /**
     * Request codes checked in onActivityResult; results for any other code are ignored.
     */
    public static final int addAskCode = 2185;
    public static final int editAskCode = 2456;
    /**
     * Created in onCreate before requestData runs, because every fetch is sent through it; it is
     * stopped in onDestroy.
     */
    private RequestQueue requen;
    public static final String type = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_credit);
        TitleManager.showTitle(this, null, R.string.set_credit,
                true, 0, R.string.tv_back, 0);
        ListView lv = (ListView) findViewById(R.id.credit_list);
        adapter = new MyAdapter(this);
        lv.setAdapter(adapter);
        requen = Volley.newRequestQueue(this);
        requestData();
    }

    @Override
    protected void onDestroy() {
        requen.stop();
        super.onDestroy();
    }

    /**
     * Sends the card-list request with the logged-in user's id from the application; the reply is
     * posted to handData rather than returned.
     */
    private void requestData() {
        Map<String, String> mp = DataHandler.getNewParameters(this, "98");
        BaseApplication ba = (BaseApplication) getApplication();
        mp.put("id", ba.getUser_2().getId() + "");
        DataHandler.sendTrueRequest(requen, mp, this, handData, true);

    }

    /**
     * 银行卡适配器
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Replaced wholesale by clear plus addAll; onActivityResult mutates its CreditCard objects
         * in place.
         */
        private List<CreditCard> data;
        private LayoutInflater inf;
        private Context mContext;

        public MyAdapter(Context ct) {
            inf = LayoutInflater.from(ct);
            this.data = new ArrayList<>();
            this.mContext = ct;
        }

        public void clear() {
            data.clear();
        }

        public void addAll(List<CreditCard> list) {
            data.addAll(list);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public CreditCard getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getId();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Only a freshly inflated row looks up its three TextViews; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                view = inf.inflate(R.layout.bank_credit_list, null);
                ViewHolder vh = new ViewHolder();
                vh.bank = (TextView) view.findViewById(R.id.credit_bank);
                vh.akn = (TextView) view.findViewById(R.id.credit_account);
                vh.payee = (TextView) view.findViewById(R.id.credit_payee);
                view.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            CreditCard cd = data.get(position);
            vh.bank.setText(cd.getBankName());
            // Shows only the last four characters of the account: for "6222021234567890" the
            // length is 16, so substring(12, 16) yields "7890". The account needs at least four
            // characters.
            String account = cd.getAccount().substring(cd.getAccount().length() - 4, cd.getAccount().length());
            vh.akn.setText(mContext.getString(R.string.bank_account, account));
            vh.payee.setText(ExIs.getInstance().IsName(cd.getAccountName()));
            return view;
        }

        private class ViewHolder {
            public TextView bank, akn, payee;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        // Both branches act only on RESULT_OK, so a cancelled add or edit leaves the list as it
        // is.
        if (requestCode == addAskCode) {
            if (resultCode == RESULT_OK) {
                requestData();//请求数据
            }
        } else if (requestCode == editAskCode) {
            if (resultCode == RESULT_OK) {
                CreditCard card = it.getParcelableExtra("creditCard");
                // Linear search by id that updates only the first match and then stops; if no row
                // matches, nothing changes, but the list is still redrawn.
                for (int x = 0; x < adapter.getCount(); x++) {
                    if (adapter.getItem(x).getId() == card.getId()) {
                        adapter.getItem(x).setAccount(card.getAccount());
                        adapter.getItem(x).setAccountName(card.getAccountName());
                        adapter.getItem(x).setBankName(card.getBankName());
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private MyAdapter adapter;

    /**
     * Built during construction on the main thread, so handleMessage runs on that thread and can
     * touch the adapter and show dialogs.
     */
    private Handler handData = new Handler() {
        public void handleMessage(Message msg) {
            JSONObject jor = (JSONObject) msg.obj;
            // Error code -2 is treated as an expired login; any other code goes on to parsing
            // userBanks.
            if (JSONManager.getError(jor) == -2) {
                UIManager.getLoginDialog(CreditSetActivity.this, R.string.please_login_expired);
            } else {
                try {
                    // A missing userBanks array makes getJSONArray throw a JSONException, which is
                    // only printed and leaves the list unchanged.
                    List<CreditCard> temp = JSON.parseArray(jor.getJSONArray("userBanks").toString(), CreditCard.class);
                    // A non-empty list replaces the old rows. An empty one opens a dialog whose
                    // first button opens LianLianPayActivity and whose second only closes this
                    // screen; both buttons finish this activity.
                    if (!ExIs.getInstance().isEmpty(temp)) {
                        adapter.clear();
                        adapter.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } else {
                        UIManager.getAccutnfoDialog(CreditSetActivity.this, "请去充值页面绑定银行卡", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CreditSetActivity.this, LianLianPayActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

}
