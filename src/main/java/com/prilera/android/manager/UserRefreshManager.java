/*
 * A process-wide singleton that checks the stored login again with the server and passes the
 * result to registered Refresh listeners. loginVerify sends the credentials and push ids through
 * Volley. When the response code is -1, the response, with the locally held password added,
 * becomes the current User and is saved to the user_info preferences. Every response or network
 * error then calls refresh, which notifies listeners in registration order, so listeners must be
 * added before loginVerify to hear its result.
 */
package com.prilera.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRefreshManager {
    
    private boolean isVerify = false;
    //校验登录
    private Response.Listener<JSONObject>refreshListener = new Response.Listener<JSONObject>() {    
        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG, jobj.toString());
            // The password from getUser_2 is added first, so the parsed User and the saved JSON
            // both carry it.
            if(JSONManager.getError(jobj) == -1){
                    try {
                        jobj.put("pwd", BaseApplication.getInstance().getUser_2().getPwd());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
              User user = JSON.parseObject(jobj.toString(), User.class);

              BaseApplication.getInstance().setUser(user);
     			SharedPreferences userPreference = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
     			SharedPreferences.Editor editor = userPreference.edit();
     			editor.putString("user_info", jobj.toString());
     			editor.commit();
            	
            }
            // This runs for every response code. On -1 it runs after the user is stored, so
            // listeners already see the updated user.
            refresh(JSONManager.getError(jobj), JSONManager.getMsg(jobj));
            
        }
    };
    private Response.ErrorListener error = new Response.ErrorListener() {
        
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "验证失败");
            // -9999 marks a Volley or network failure, so listeners can tell it apart from server
            // codes.
            refresh(-9999,DataHandler.getErrorMsg(error));
        }
    };
    
    public interface Refresh{
        void refresh(int error,String msg);
    }
    
    private static UserRefreshManager instance;
    protected static final String TAG = "UserRefreshManager";
    private LinkedList<Refresh> refreshList = new LinkedList<UserRefreshManager.Refresh>();
    
    
    
    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    private UserRefreshManager(){
        
    }
    /**
     * 验证登陆
     */
    public void loginVerify(Context context){
	    // Missing push ids are sent as empty strings.
	    SharedPreferences pre_tuisong = BaseApplication.getInstance().getApplicationContext().getSharedPreferences("pre_tuisong", Context.MODE_PRIVATE);
		String channelId = pre_tuisong.getString("channelId", "");
		String userId = pre_tuisong.getString("userId","");
        // getUser_2 must return a user, because its name and password are read without a null
        // check.
        User user = BaseApplication.getInstance().getUser_2();
        Map<String, String> parameters = DataHandler.getParameters(context, "1");
        parameters.put("name", user.getUsername());
        parameters.put("pwd", user.getPwd());
        parameters.put("deviceType", "1");
        parameters.put("channelId", channelId);
        parameters.put("userId", userId);
        RequestQueue requen = Volley.newRequestQueue(BaseApplication.getInstance().getApplicationContext());
        // The result of DataHandler.getBuildUrl is the request URL. A null body makes Volley send
        // a GET, and both listeners are called back on the main thread.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters),null,refreshListener, error);
        requen.add(request);
        
    }
    
    /**
     * Duplicates are allowed, and each entry is notified separately.
     */
    public void addView(Refresh refresh){
        refreshList.add(refresh);
    }
    
    public void removeView(Refresh refresh){
        // Matching is by identity, so every copy of the same listener is removed.
        Iterator<Refresh> iterator = refreshList.iterator();
        while (iterator.hasNext()) {
            if(iterator.next() == refresh){
                iterator.remove();
            }
        }
    }
    
    public void refresh(int error, String msg){
        // This loops over the live list, so a listener that calls addView or removeView inside its
        // callback would cause a ConcurrentModificationException.
        for (Refresh item : refreshList) {
            item.refresh(error, msg);
        }
    }
    
    
    public static UserRefreshManager getInstance(){
        // The instance is created on the first call and held in a static field, so listeners stay
        // registered across screens until removed.
        if(instance == null){
            instance = new UserRefreshManager();
        }
        return instance;
    }
    
}
