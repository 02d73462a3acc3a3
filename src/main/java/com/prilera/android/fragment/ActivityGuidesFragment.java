/*
 * Shows a list of text guides fetched from the server, or an alternative invite panel when the
 * server sends none. onCreateView hides both containers and at once sends the list request built
 * by request(), keyed with the logged-in user's id. The reply arrives as a Message on the handler,
 * which decides which container to show and fills the guide container with one TextView per entry.
 * An error code of -2 in the reply opens the login dialog instead and leaves both containers
 * hidden.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ActivityGuidesFragment extends BaseFragment2 {

	private List<String> guides;
	private LinearLayout viewGroup;
	private TextView imageViews[];
	private TextView imageView;
	public FragmentActivity fa;

	private LinearLayout invent_friend_guides;

	private RequestQueue requen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activity_guides,
				container, false);
		invent_friend_guides = (LinearLayout) view
				.findViewById(R.id.invent_friend_guides);
		// Both containers stay hidden until the reply decides which one applies, so nothing shows
		// while the request is pending or if it does not succeed.
		invent_friend_guides.setVisibility(View.GONE);
		viewGroup = (LinearLayout) view.findViewById(R.id.viewGroup);
		viewGroup.setVisibility(View.GONE);
		guides = new ArrayList<String>();
		requen = Volley.newRequestQueue(getActivity());
		// Sent on every view creation; the reply is handled on the main thread, so it cannot reach
		// the handler before this view is returned.
		request();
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 200 is handled; any other message is ignored and both containers remain
			// hidden.
			if (msg.what == 200) {
				try {
					JSONObject job = (JSONObject) msg.obj;
					if (JSONManager.getError(job) == -2) {
						UIManager.getLoginDialog(getActivity(),
								R.string.please_login_expired);
						return;
					}
					if (!ExIs.getInstance().isEmpty(
							job.getJSONArray("spreadGuide").toString())) {
						invent_friend_guides.setVisibility(View.GONE);
						viewGroup.setVisibility(View.VISIBLE);
						int l = job.getJSONArray("spreadGuide").length();
						imageViews = new TextView[l];

						// For example, a spreadGuide of three strings yields three TextViews, each
						// wrap-content with 50 px left and right and 30 px top and bottom margins,
						// added to viewGroup in array order.
						for (int i = 0; i < l; i++) {

							imageView = new TextView(getActivity());
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
									android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
							lp.setMargins(50, 30, 50, 30);
							imageView.setLayoutParams(lp);

							imageViews[i] = imageView;

							imageView.setText((String) job
									.getJSONArray("spreadGuide").get(i)
									.toString());

							viewGroup.addView(imageViews[i]);
						}
					} else {
						invent_friend_guides.setVisibility(View.VISIBLE);
						viewGroup.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	private void request() {

		Map<String, String> mp = DataHandler.getNewParameters(getActivity(),
				"29");

		BaseApplication bba = (BaseApplication) getActivity().getApplication();
		mp.put("id", bba.getUser_2().getId() + "");
		DataHandler.sendListRequest(requen, mp, getActivity(), handler);

	}

}
