/*
 * Fills the list from a server request and opens a detail screen for the tapped entry. mData is
 * the list the adapter displays; the handler appends parsed LoanType objects to it and notifies
 * the adapter. The request is sent only from onClick, which the load status box triggers, and it
 * needs the queue created in onActivityCreated.
 */
package com.prilera.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.activity.BorrowInfoActivity;
import com.prilera.android.adapter.BorrowAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.LoanType;
import com.prilera.android.manager.L;
import com.prilera.android.slidingexpand.library.ActionSlideExpandableListView;
import com.prilera.android.view.LoadStatusBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 借款类型列表（可展开列表） */
public class BorrowNewFragment extends BaseFragment2 implements
		View.OnClickListener {

	private BorrowAdapter mBorrowAdapter;
	private List<LoanType> mData;
	private RequestQueue requen;
	private LoadStatusBox loadbox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_borrow_new, container, false);
		ActionSlideExpandableListView exlist = (ActionSlideExpandableListView) view
				.findViewById(R.id.list);
		mData = new ArrayList<LoanType>();
		mBorrowAdapter = new BorrowAdapter(parent, mData);
		exlist.setAdapter(mBorrowAdapter);
		// The tapped position indexes mData directly, and the name is concatenated with an empty
		// string, so a null name is passed as the text "null".
		exlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position,
					long rowId) {
				Intent it = new Intent(parent, BorrowInfoActivity.class);
				it.putExtra("id", mData.get(position).getId());
				it.putExtra("title", mData.get(position).getName() + "");
				L.d("pos " + position + " " + mData.get(position).getId() + " ");
				startActivity(it);
			}
		});
		loadbox = (LoadStatusBox) view.findViewById(R.id.loadStatusBox);
		loadbox.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requen = Volley.newRequestQueue(parent);
		// This only puts the box in its loading state; no request is sent here.
		loadbox.loading();
	}

	private void requestData() {
		Map<String, String> param = DataHandler.getNewParameters(getActivity(),
				"18");
		DataHandler.sendListRequest(requen, param, parent, hand);
	}

	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				JSONObject job = (JSONObject) msg.obj;
				try {
					// A totalNum of zero or less leaves the list unchanged and the box in whatever
					// state it had.
					if (job.getInt("totalNum") > 0) {
						// Parsed with fastjson from the list array's text; new items are appended
						// after existing ones.
						mData.addAll(JSON.parseArray(job.getJSONArray("list")
								.toString(), LoanType.class));
						loadbox.success();
						mBorrowAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				loadbox.failed();
			}
		};
	};

	@Override
	public void onClick(View v) {
		requestData();
	}

}
