/*
 * Shows a menu screen that opens a different activity or web page for each tapped row and runs a
 * manual version check. onActivityCreated creates the request queue and parameter map and reads
 * the installed versionName and versionCode. Tapping the update row sends a request built from
 * that map, and successLisen compares the server's code with the installed one. onClick's update
 * case relies on onActivityCreated having run first, and onDestroyView stops the queue.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.AboutMeActivity;
import com.prilera.android.activity.ActivityListActivity;
import com.prilera.android.activity.HelpActivity;
import com.prilera.android.activity.HomeWebActivity;
import com.prilera.android.activity.HotlineActivity;
import com.prilera.android.activity.MessageListActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.update.UpdateManager;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多页面
 *
 */
public class MoreFragment extends BaseFragment2 implements View.OnClickListener{

	//获取版本号的请求
	private RequestQueue requen;
	/**
	 * Request parameters for the version check, filled once in onActivityCreated and reused by
	 * every later update tap.
	 */
	private Map<String,String> paraMap;
	public FragmentActivity fa;
	
	private RelativeLayout mRlActivity,mRlNotice,mRlHelp,mRlUpdate,mRlSafe,mRlService,mRlAboutMe;
	private TextView mTvUpdateDetail;//版本更新号

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);

		mRlActivity=(RelativeLayout) view.findViewById(R.id.more_rl_item_activity);
        mRlNotice=(RelativeLayout) view.findViewById(R.id.more_rl_item_notice);
		mRlUpdate=(RelativeLayout) view.findViewById(R.id.more_rl_item_update);
		mTvUpdateDetail=(TextView) view.findViewById(R.id.more_tv_item_update_detail);
		mRlAboutMe=(RelativeLayout) view.findViewById(R.id.more_rl_item_about);
		mRlHelp=(RelativeLayout) view.findViewById(R.id.more_rl_item_help);
		mRlService=(RelativeLayout) view.findViewById(R.id.more_rl_item_service);
		mRlSafe=(RelativeLayout) view.findViewById(R.id.more_rl_item_safe);
		
		mRlUpdate.setOnClickListener(this);
		mRlHelp.setOnClickListener(this);
		mRlAboutMe.setOnClickListener(this);
		mRlService.setOnClickListener(this);
		mRlSafe.setOnClickListener(this);
		mRlActivity.setOnClickListener(this);
        mRlNotice.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new queue is made each time onActivityCreated runs, and onDestroyView stops it.
		requen=Volley.newRequestQueue(parent);
		//获取接口的参数
		paraMap=DataHandler.getNewParameters(getActivity(), "127");
		paraMap.put("deviceType", "1");
		// With no network only a toast is shown; the package info is still read below.
		if (!DataHandler.isNetworkConnected(getActivity())) {
            ToastManager.show(getActivity(), "无法连接到网络");
        }
        	 PackageInfo packageInfo;
				try {
					// Reads this app's own package entry. On NameNotFoundException the label keeps
					// its layout text and versionCode stays 0, so any positive server code then
					// counts as newer.
					packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getApplication().getPackageName(), 0);
				 	versionName = packageInfo.versionName;
				 	 mTvUpdateDetail.setText(versionName);
		             versionCode = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}	
	}
	@Override
	public void onDestroyView() {
		// requen is null if the view is destroyed before onActivityCreated ran.
		if (requen != null) {
			requen.stop();
		}
		super.onDestroyView();
	}
	@Override
	public void onClick(View v) {
		// Each row id leads to one destination. The safety row passes a page under
		// DataHandler.DOMAIN as the "url" extra, and the update row sends a request instead of
		// switching screens.
		switch (v.getId()) {
		case R.id.more_rl_item_notice:
			UIManager.switcher(getActivity(), MessageListActivity.class);
			break;
		case R.id.more_rl_item_activity:
			UIManager.switcher(getActivity(), ActivityListActivity.class);
			break;
		case R.id.more_rl_item_safe:
			Intent it=new Intent(getActivity(),HomeWebActivity.class);
			it.putExtra("url", DataHandler.DOMAIN+"/public/appWebView/safetyAssurance.html");
			getActivity().startActivity(it);
			break;
		case R.id.more_rl_item_service:
			UIManager.switcher(getActivity(),HotlineActivity.class);
			break;
		case R.id.more_rl_item_help:
			UIManager.switcher(getActivity(),HelpActivity.class);
			break;
		case R.id.more_rl_item_update://检查更新版本的请求
			// Each tap queues a new request; with a null body Volley sends a GET to the URL built
			// from paraMap.
			JsonObjectRequest jrequest=new JsonObjectRequest(DataHandler.getBuildUrl(paraMap),null,successLisen,errListen);
			requen.add(jrequest);
			break;
		case R.id.more_rl_item_about:
			UIManager.switcher(getActivity(),AboutMeActivity.class);
			break;

		default:
			break;
		}
	}
	private String versionName;
	private int versionCode;
	private String version;//服务器保存的版本号
	
	
	//版本更新的成功回调//如果有版本更新则提示更新：否者提示已经是最新版本
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		// Any exception here, such as a missing key, is caught and only printed, so the user sees
		// nothing.
		@Override
		public void onResponse(JSONObject response) {								
			try {
				// An "error" value of -1 is the success case; any other value takes the else
				// branch.
				if (response.getInt("error") == -1) {     
					version = response.getString("version");
					L.v("版本号返回---" + response.toString()+"---版本号version---"+version);
					int serCode=response.getInt("code");
					// Compares integer codes, not the version string. With versionCode 12, a
					// server code of 13 starts UpdateManager with 13 and the "path" value, while
					// 12 or lower shows only the already-latest toast.
					if (serCode>versionCode) {//调用UpdateManager进行更新
						UpdateManager manager=new UpdateManager(getActivity());
						manager.checkUpdate(serCode, response.getString("path"));
					}else{//提示已经是最新版本
						ToastManager.show(getActivity(), "已经是最新版本");
					}
				}else{
					// Passes a fixed message to errListen, then shows the server's "msg" as a
					// toast. If "msg" is missing, the catch below swallows the exception.
					errListen.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(getActivity(), response.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Shared by Volley network failures and the non-success branch above; it passes only the
	 * message to L.d and shows nothing.
	 */
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
		}
	};
	@Override
	public void onAttach(Activity activity) {
		//强制获取FragmentActivity魂魄
		fa=(FragmentActivity) activity;
		// The cast above throws ClassCastException if the activity isn't a FragmentActivity.
		super.onAttach(activity);
	}
	@Override
	public void onDetach() {
		    try {      
		        // Reflection sets the support Fragment's private mChildFragmentManager to null
		        // before super.onDetach(). A support library without the field has nothing
		        // to reset.
		        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");      
		        childFragmentManager.setAccessible(true);      
		        childFragmentManager.set(this, null);      
		    } catch (NoSuchFieldException e) {      
		        // 没有子 Fragment 管理器，无需重置
		    } catch (IllegalAccessException e) {      
		        // An access failure is wrapped unchecked, and then super.onDetach is not reached.
		        throw new RuntimeException(e);      
		    }   
		    super.onDetach();  
	}
}
