/*
 * Fetches the about-us reply and shows one HTML entry of its content array in a WebView. index()
 * chooses the entry, so subclasses change only that number. The view field is cleared when the
 * view is destroyed, which stops a late response from loading into it.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关于我们 - 平台介绍。关于我们的三页都取 OPT 77 的 content 数组，各显示其中一段 HTML
 */
public class AboutPlatFormFragment extends Fragment {

	/**
	 * The view is kept only between onCreateView and onDestroyView; it is null outside that
	 * window.
	 */
	private WebView webView;

	/** 本页在 content 数组中的位置 */
	protected int index() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_about, container, false);
		webView = (WebView) v.findViewById(R.id.about_webview);
		// The request starts while the view is being created, so every recreation fetches again.
		JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters(
				getActivity(), "77")), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				JSONArray content = response.optJSONArray("content");
				// The page loads only when error is -1, content is an array and the view still
				// exists; otherwise the response is silently dropped.
				if (response.optInt("error") == -1 && content != null && webView != null)
					webView.loadDataWithBaseURL(DataHandler.DOMAIN, content.optString(index()), "text/html",
							"utf-8", null);
			}
		}, DataHandler.getEor(getActivity()));
		// A new request queue is created on every call instead of sharing one.
		Volley.newRequestQueue(getActivity()).add(request);
		return v;
	}

	@Override
	public void onDestroyView() {
		webView = null;
		super.onDestroyView();
	}
}
