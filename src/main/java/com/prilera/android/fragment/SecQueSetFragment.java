/*
 * Lets the user pick three different security questions from spinners, type an answer for each and
 * submit them. Each spinner has its own SecuAnsAdapter seeded with a placeholder at position 0,
 * and request "107" fills all three adapters with the server's question list. A choice in one
 * spinner marks that question used in the other two adapters and releases the one it held before,
 * tracked per spinner in lastSelPos. Submit validates every pair, sends "108" with the question
 * ids and 3DES-encrypted answers, and on success finishes parent with RESULT_OK.
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.SecuAnsAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.Question;
import com.prilera.android.manager.ActivityUtils;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecQueSetFragment extends BaseFragment2 implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	private int[] spIds;
	/**
	 * Holds the last chosen question id for each spinner, with -1 meaning nothing has been chosen
	 * yet; the index matches spIds, spis and dps.
	 */
	private int[] lastSelPos;
	private Spinner[] spis;
	private SecuAnsAdapter[] dps;
	private RequestQueue requen;
	private EditText[] ans;
	
	public static SecQueSetFragment getNewInstance(Bundle bund)
	{
		SecQueSetFragment sf = new SecQueSetFragment();
		return sf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_ques, container,false);
		v.findViewById(R.id.btn_ok).setEnabled(true);
		v.findViewById(R.id.btn_ok).setOnClickListener(this);
		spIds = new int[]{R.id.spi_ques1,R.id.spi_ques2,R.id.spi_ques3};
		// All four arrays take spIds.length as their size, so index i refers to the same spinner
		// everywhere.
		lastSelPos = new int[spIds.length];
		spis=new Spinner[spIds.length];
		dps = new SecuAnsAdapter[spis.length];
		for(int i =0;i<spis.length;i++)
		{
			lastSelPos[i] = -1;
			spis[i]=(Spinner) v.findViewById(spIds[i]);
			dps[i] = new SecuAnsAdapter(parent, new ArrayList<Question>());
			// The placeholder always sits at position 0; onClick rejects position 0, and
			// onItemSelected treats it as no question chosen.
			dps[i].add(new Question("请选择"));
			spis[i].setAdapter(dps[i]);
		}
		// Listeners are attached only after every spinner and adapter exists, because
		// onItemSelected walks all of spis and dps.
		for(int i=0;i<spis.length;i++)
			spis[i].setOnItemSelectedListener(this);
		this.ans = new EditText[3];
		ans[0] = (EditText) v.findViewById(R.id.find_tpd_ans1);
		ans[1] = (EditText) v.findViewById(R.id.find_tpd_ans2);
		ans[2] = (EditText) v.findViewById(R.id.find_tpd_ans3);
		requen = Volley.newRequestQueue(parent);
		// The load is asynchronous, so the spinners show only the placeholder until the reply
		// arrives.
		requestContent();
		return v;
	}

	private void requestContent() {
		Map<String,String> mp = DataHandler.getNewParameters(getActivity(),"107");
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response) {
				L.d(response.toString());
				try {
					if(response.getInt("error")==-1)
					{
						String tar = response.getJSONArray("questionArr").toString();
						for(int i=0;i<spis.length;i++)
						{
							// The array is parsed again for each spinner, so each adapter gets its
							// own list of Question objects after the placeholder.
							List<Question> list = JSON.parseArray(tar,Question.class);
							dps[i].addAll(list);
							dps[i].notifyDataSetChanged();
						}
					}else{
						ToastManager.showShort(parent, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), listener, parent);
		
	}

	@Override
	public void onClick(View v) {
		// Spinners are checked in order and the method stops at the first problem, so only one
		// toast appears, naming question i+1.
		for(int i=0;i<spis.length;i++)
		{
			if(spis[i].getSelectedItemPosition()==0)
			{
				ToastManager.showShort(parent, "问题"+(i+1)+"没有选择");
				return;
			}else if(TextUtils.isEmpty(ans[i].getText()))
			{
				ToastManager.showShort(parent, "问题"+(i+1)+"的答案没有设置");
				ans[i].requestFocus();
				return;
			}
		}
		Map<String, String> mp = DataHandler.getNewParameters(getActivity(),"108");
		BaseApplication app = (BaseApplication)parent.getApplication();
		mp.put("id", app.getUser_2().getId()+"");
		for(int k=0; k<spis.length; k++){
			// The id sent is the one the adapter reports for the selected item; question k+1 and
			// answer k+1 come from the same index, so the pairs stay matched.
			mp.put("question"+(k+1),spis[k].getSelectedItemId()+"");
			mp.put("answer"+(k+1), DataHandler.encrypt3DES(ans[k].getText().toString()));
		}
		Response.Listener<JSONObject> lis = new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response) {
				try {
					// The server's msg is shown for success and failure alike; only error -1
					// closes the keyboard and finishes the activity.
					ToastManager.showShort(parent, response.getString("msg"));
					if(response.getInt("error")==-1){
						ActivityUtils.closeVirtualKeyboard(parent);
						parent.setResult(Activity.RESULT_OK);
						parent.finish();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		DataHandler.sendRequest(requen, DataHandler.getBuildUrl2(mp), lis, parent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner that fired is identified by matching its view id against spIds.
		int pid = parent.getId();
		int curSpinnerIndex = 0;
		for(int i = 0;i<spis.length;i++)
		{
			if(pid == spIds[i])
			{
				curSpinnerIndex = i;
			}
		}
		for(int i=0;i<spis.length;i++)
		{
			if(pid==spIds[i])
				continue;
			// The listener is removed while this adapter changes, so a refresh that moves its
			// selection does not re-enter this method.
			spis[i].setOnItemSelectedListener(null);
			// Example: spinner 0 held id 5 and now picks id 7; spinners 1 and 2 mark 5 as unused
			// and 7 as used, then lastSelPos[0] becomes 7.
			if(lastSelPos[curSpinnerIndex]!=-1)
				dps[i].setItemUsed(lastSelPos[curSpinnerIndex], false);
			// Choosing the placeholder only releases the previous question and marks nothing.
			if(position!=0)
				dps[i].setItemUsed((int)id, true);
			dps[i].notifyDataSetChanged();
			spis[i].setOnItemSelectedListener(this);
		}
		lastSelPos[curSpinnerIndex] = (int) id;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
