/*
 * Loads the current user's three security questions when the view is created and shows them
 * read-only. The request carries the DataHandler parameters for code "101" plus the user id from
 * BaseApplication, and the reply arrives asynchronously in a Volley listener. On success the
 * listener fills the question views and only then enables the change-answer button. That button
 * swaps in Findtpd2Fragment in securityAns mode.
 */
package com.prilera.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecQueDisplayFragment extends Fragment implements View.OnClickListener {
	private RequestQueue requen;
	private List<String> questions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_ans_display, container, false);
		requen = Volley.newRequestQueue(getActivity());
		Map<String,String> mp = DataHandler.getNewParameters(getActivity(),"101");
		BaseApplication app = (BaseApplication) getActivity().getApplication();
		// If getUser_2() returns null, this throws NullPointerException before any request is
		// sent.
		mp.put("id", app.getUser_2().getId()+"");
		Response.Listener<JSONObject> resp = new Response.Listener<JSONObject>()
		{

			@Override
			public void onResponse(JSONObject response) {
				try {
					// An error value of -1 counts as success; any other value shows the server's
					// msg as a toast and leaves the button disabled.
					if(response.getInt("error")==-1)
					{
						// These are parallel arrays: index i pairs question i+1 with its label
						// view, and both have length 3 to match the three question keys.
						int[] tvs = new int[]{R.id.tv1,R.id.tv2,R.id.tv3};
						int[] ets = new int[]{R.id.que1,R.id.que2,R.id.que3};
						questions = new ArrayList<String>();
						questions.add(response.getString("question1"));
						questions.add(response.getString("question2"));
						questions.add(response.getString("question3"));
						for(int i=0;i<tvs.length;i++)
						{
							// ets holds the views that show the question text, and tvs get the
							// fixed R.string.xxx label.
							TextView et = (TextView) v.findViewById(ets[i]);
							et.setText(questions.get(i));
							TextView tv = (TextView) v.findViewById(tvs[i]);
							tv.setText(R.string.xxx);
						}
						TextView btn = (TextView) v.findViewById(R.id.btn_alter_ans);
						// Enabling happens only here, so the button cannot be used before the
						// questions arrive or after an error reply.
						btn.setEnabled(true);
						btn.setOnClickListener(SecQueDisplayFragment.this);
					}else{
						ToastManager.show(getActivity(), response.getString("msg"));
					}
				} catch (JSONException e) {
					// A missing key stops processing partway; views already filled keep their
					// text, and the button stays disabled.
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp),resp, getActivity());
		return v;
	}

	@Override
	public void onClick(View v) {
		// The new fragment replaces the one in sliding_view and is added to the back stack, so
		// Back returns to this display.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, Findtpd2Fragment.getNewInstance(Findtpd2Fragment.securityAns)).addToBackStack(null).commit();
	}
}
