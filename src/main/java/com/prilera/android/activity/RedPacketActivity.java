/*
 * Lists the user's red packets. One request, with code "164" and currPage fixed at 1, goes through
 * a new Volley queue while a loading dialog shows. The reply's "redList.page" JSON is parsed by
 * Gson into RedPacketEntity objects and appended to the adapter. The adapter draws each packet as
 * valid or invalid according to its status. Tapping an available packet shows a toast, and
 * unavailable packets do nothing.
 */
package com.prilera.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.OptTime;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketActivity extends BaseActivity {
    private ListView listView;
    private PacketAdapter adapter;

    /**
     * Pattern for the end date shown on each row.
     */
    private static final String formatter = "yyyy.MM.dd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet);
        TitleManager.showTitle(this, null, Integer.valueOf(R.string.red_packet), true, 0, R.string.tv_back, 0);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PacketAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's getItem returns the entity itself, so this cast holds for every
                // row.
                RedPacketEntity redPacket = (RedPacketEntity)adapterView.getItemAtPosition(i);
                if (redPacket.isAvailable()) {
                    ToastManager.showShort(adapterView.getContext(),"请在投标时使用");
                }
            }
        });
        // Only the first page is requested, once, when the screen is created.
        request();
    }

    private void request() {
        // The dialog is shown after the request is queued and dismissed in both the success and
        // the error listener.
        final Dialog dialog = UIManager.getLoadingDialog(this, "加载中...");
        Map<String, String> params = DataHandler.getNewParameters(this, "164");
        params.put("user_id", ComAsk.getUser(this).getId());
        params.put("currPage", String.valueOf(1));
        String url = DataHandler.getBuildUrl(params);
        final Context activity = this;
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dialog.dismiss();
                // Error code -1 means success and -2 means the login has expired. Any other code
                // shows the server's message.
                int errorCode = JSONManager.getError(jsonObject);
                if (errorCode == -1) {
                    JSONObject redList = jsonObject.optJSONObject("redList");
                    if (redList != null) {
                        String jsonPacket = redList.optString("page");
                        Gson gson  = new Gson();
                        // A TypeToken keeps the List element type at runtime, so Gson builds
                        // RedPacketEntity objects rather than generic maps. It matches JSON keys
                        // to the public field names.
                        TypeToken<List<RedPacketEntity>> typeToken = new TypeToken<List<RedPacketEntity>>(){};
                        List<RedPacketEntity> data = gson.fromJson(jsonPacket,typeToken.getType());
                        adapter.addData(data);
                    }
                } else if (errorCode == -2) {
                    UIManager.getLoginDialog(activity, R.string.please_login_expired);
                } else {
                    ToastManager.showShort(activity, JSONManager.getMsg(jsonObject));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                DataHandler.errorHandler(activity, volleyError);

            }
        });
        // A new request queue is created for every call to request().
        Volley.newRequestQueue(this).add(request);
        dialog.show();
    }

    /**
     * Holds the packets in arrival order. addData only appends and never clears, so a second load
     * would add its rows after the existing ones.
     */
    private class PacketAdapter extends BaseAdapter {
        final List<RedPacketEntity> data;

        PacketAdapter() {
            data = new ArrayList<>();
        }

        /**
         * A null list, such as an absent parse result, is ignored and the view is not refreshed.
         */
        public void addData(List<RedPacketEntity> item) {
            if (item != null) {
                data.addAll(item);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return data.get(i).id;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Rows are recycled with their Holder stored in the view tag. Each branch therefore
            // resets the background, text colour and status visibility, so a reused row does not
            // keep the previous packet's look.
            if (view == null) {
                view = View.inflate(RedPacketActivity.this, R.layout.red_packet_item, null);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder)view.getTag();
            }
            RedPacketEntity packet = data.get(i);
            if (!packet.isAvailable()) {
                holder.redContainer.setBackgroundResource(R.drawable.red_packet_invalid);
                holder.redPacketValue.setTextColor(getResources().getColor(R.color.red_packet_text_disable));
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(packet.status);
            } else {
                holder.redContainer.setBackgroundResource(R.drawable.red_packet);
                holder.redPacketValue.setTextColor(getResources().getColor(R.color.red_packet_text));
                // INVISIBLE rather than GONE keeps the status view's space, so valid and invalid
                // rows keep the same layout.
                holder.status.setVisibility(View.INVISIBLE);
            }
            holder.redPacketValue.setText(packet.money + "元");
            holder.redRate.setText(packet.proportion + "%");
            // A time_limit_type of 0 means the packet never expires. Otherwise the end is
            // create_time plus time_limit days. Example: time_limit 30 on a packet created on the
            // 15th of a 31-day month gives the 14th of the next month, because Calendar.add rolls
            // over the month.
            if (packet.time_limit_type == 0) {
                holder.endDate.setText("永久有效");
            } else if (packet.create_time != null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(packet.create_time.getTime());
                c.add(Calendar.DAY_OF_MONTH, packet.time_limit);
                // A new SimpleDateFormat is built for every row.
                holder.endDate.setText(new SimpleDateFormat(formatter).format(new Date(c.getTimeInMillis())));
            }
            return view;
        }
    }

    private class Holder {
        private final View redContainer;

        private final TextView redRate;
        private final TextView endDate;
        private final TextView redPacketValue;
        private final TextView status;

        public Holder(View layout) {
            redContainer = layout.findViewById(R.id.redPacketContainer);
            redRate = (TextView)layout.findViewById(R.id.redRate);
            endDate = (TextView)layout.findViewById(R.id.redEndDate);
            redPacketValue = (TextView)layout.findViewById(R.id.redPacketValue);
            status = (TextView)layout.findViewById(R.id.status);
        }
    }

    /**
     * Public fields filled by Gson by name, so renaming one breaks parsing of that key.
     */
    public static class RedPacketEntity {
        public long id; //编号
        public OptTime create_time;//创建时间;
        public long money;
        public OptTime use_time;//使用时间;
        public String status;//状态;
        public int time_limit;//时长;
        public int time_limit_type;//期限类型;0代表永久有效，否则从create_time开始算，time_limit代表多少天
        public int invests_id;//投资编号
        public long user_id;//用户编号

        public int proportion; //投资比例

        /**
         * A packet counts as available unless its status equals one of the two fixed "used" and
         * "expired" strings. Any other status text, including an unknown one, counts as available.
         */
        public boolean isAvailable() {
            return !(status.equals("已使用") || status.equals("已过期"));
        }
    }

}
