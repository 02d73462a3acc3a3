/*
 * Loan repayment calculator screen. The user enters an amount, a yearly rate and a term, and picks
 * a repayment way and a day-based flag. A tap on the commit button validates the fields and sends
 * them through Volley to a URL built by DataHandler.getBuildUrl. The JSON reply is checked by
 * JSONManager and, on success, parsed with fastjson into CalcHuanKuanEntity. Its summary values
 * fill fixed text views, and its schedule rows are copied into childList, the same list handed to
 * CalcHuanKuangAdapter in init, so the ListView refreshes on notifyDataSetChanged. The request
 * queue is created on the first submit, reused after that, and stopped in onDestroy.
 */
package com.prilera.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.adapter.CalcHuanKuangAdapter;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.CalcHuanKuanEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class CalcHuanKuangActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView tv_calc_monPayInterest,tv_pay_interst;
	private LinearLayout mLLPayCalculate;
	private Spinner lv_cal_repayWay;
	private CheckBox lv_cal_isDay;
	private CalcHuanKuangAdapter mAdapter;
	private EditText mUserBorrowSum,mUserYearRate,mUserBorrowTime;
	private ListView tv_calc_listView;
	/**
	 * Formats with at most two decimal places and no grouping. The space inside the pattern
	 * becomes a literal suffix, so 1234.567 renders as "1234.57 " before "元" is appended in
	 * dataHandler.
	 */
	private DecimalFormat   df   =new   DecimalFormat("############.## ");
	
	/**
	 * Backing list shared with mAdapter. It is refilled in place so that the adapter keeps the
	 * same reference.
	 */
	private LinkedList<CalcHuanKuanEntity.ChildHuanKuan> childList;
	private CalcHuanKuanEntity mData;
	/**
	 * Created lazily on the first valid submit and reused for later ones. onDestroy stops it and
	 * clears it.
	 */
	private RequestQueue mRequestQueue;
	
	/**
	 * A server error code of -1 is treated as success. Any other code shows the server's message
	 * in a toast and leaves the previous results on screen.
	 */
	private Response.Listener<JSONObject> resultListen = new Response.Listener<JSONObject>(){
		@Override
		public void onResponse(JSONObject jobj) {
			if(JSONManager.getError(jobj) == -1)
				dataHandler(jobj);
			else
				Toast.makeText(CalcHuanKuangActivity.this, JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();  
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_calc_huankuang_new);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.tv_calc_haikuang, true, 0, R.string.tv_back,0);
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		tv_calc_monPayInterest = (TextView)findViewById(R.id.tv_calc_mon_pay);
		tv_pay_interst = (TextView)findViewById(R.id.tv_pay_interst);
		mLLPayCalculate = (LinearLayout)findViewById(R.id.user_ll_pay_calculate);
		
		lv_cal_repayWay = (Spinner) findViewById(R.id.lv_cal_repayWay);
		// Keeps both payment labels in step with the chosen repayment way. Positions 0 to 2 each
		// set one label text, and any other position leaves the labels unchanged.
		lv_cal_repayWay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					tv_calc_monPayInterest.setText("月还本息");
					tv_pay_interst.setText("月还本息");
				}else if(position == 1){
					tv_calc_monPayInterest.setText("月还利息");
					tv_pay_interst.setText("月还利息");
				}else if(position == 2){
					tv_calc_monPayInterest.setText("应还本息");
					tv_pay_interst.setText("应还本息");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		lv_cal_isDay = (CheckBox)findViewById(R.id.lv_cal_isDay);
		mUserBorrowSum = (EditText)findViewById(R.id.user_et_cal_borrowSum);
		mUserYearRate = (EditText)findViewById(R.id.user_et_cal_yearRate);
		mUserBorrowTime = (EditText)findViewById(R.id.user_et_cal_borrowTime);
		tv_calc_listView = (ListView)findViewById(R.id.tv_calc_listView);
		
		//计算按钮
		findViewById(R.id.lv_cal_commit).setOnClickListener(this);
		//软键盘隐藏
		mLLPayCalculate .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the background container hides the soft keyboard. peekDecorView returns
				// null while the window has no decor yet, and in that case the token lookup is
				// skipped.
				View view = getWindow().peekDecorView();  
		        if (view != null) {  
		            InputMethodManager inputManger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		            inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		        }
			}
		});
	}
	
	@Override
	protected void init(){
		super.init();
		//还款方式spinner
		CusSpinAdapter cus = new CusSpinAdapter(CalcHuanKuangActivity.this, new ArrayList<String>());
		// The spinner entries come from the tv_cal_repayWay string array. Their order defines the
		// position used both by the label switch and by the repayWay parameter.
		String[] OverdueArr = getResources().getStringArray(R.array.tv_cal_repayWay);
		cus.addAll(OverdueArr);
		lv_cal_repayWay.setAdapter(cus);
		
		childList = new LinkedList<CalcHuanKuanEntity.ChildHuanKuan>();
		mAdapter = new CalcHuanKuangAdapter(CalcHuanKuangActivity.this, childList);
		tv_calc_listView.setAdapter(mAdapter);
	}
	
	/**
	 * 数据处理
	 * @param jobj
	 */
	private void dataHandler(JSONObject jobj){
		// The amount shown is the user's own input, not a server value. Rate, monthly payment and
		// total come from the parsed entity.
		mData = JSON.parseObject(jobj.toString(), CalcHuanKuanEntity.class);
		((TextView) findViewById(R.id.tv_calc_amountSum)).setText(mUserBorrowSum.getText().toString()+"元");
		((TextView) findViewById(R.id.tv_calc_monRate)).setText(mData.getMonRate());
		((TextView) findViewById(R.id.tv_calc_monPay)).setText(df.format(StringManager.parseDouble(mData.getMonPay()))+"元");
		((TextView) findViewById(R.id.tv_calc_allPay)).setText(mData.getAllPay());
		// Old rows are cleared first, so a new calculation replaces the previous schedule instead
		// of appending to it.
		childList.clear();
		for(int i = 0;i < mData.getList().size();i ++){
			childList.add(mData.getList().get(i));
			// The break comes after the add, so at most 99 rows are kept. A reply with 120 rows
			// shows rows 0 to 98.
			if(i == 98)break;
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lv_cal_commit://计算金额
			String please = getString(R.string.please_input);
			// Checks run in the order amount, rate, term. Only the first empty field is reported,
			// and no request is sent.
			if (TextUtils.isEmpty(mUserBorrowSum.getText())) {
				Toast.makeText(
						CalcHuanKuangActivity.this,
						please
								+ getString(R.string.invest_money_title1),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mUserYearRate.getText())) {
				Toast.makeText(
						CalcHuanKuangActivity.this,
						please
								+ getString(R.string.invest_rate_title1),
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mUserBorrowTime.getText())) {
				Toast.makeText(
						CalcHuanKuangActivity.this,
						please
								+ getString(R.string.invest_date_title1),
						Toast.LENGTH_SHORT).show();
			} else if(Integer.parseInt(mUserBorrowTime.getText().toString()) == 0){
				Toast.makeText(
						CalcHuanKuangActivity.this,
						getString(R.string.invest_date_title1)+"不能为0",
						Toast.LENGTH_SHORT).show();
			}else{
				// Reached only when all three fields are filled and the term is not zero. The map
				// from DataHandler.getParameters, built with "9", receives the form values before
				// the URL is built.
				Map<String,String> p = DataHandler.getParameters(this,"9");
				p.put("borrowSum", mUserBorrowSum.getText().toString());
				p.put("yearRate", mUserYearRate.getText().toString());
				p.put("borrowTime",mUserBorrowTime.getText().toString());
				// Spinner positions are zero-based while the sent value is one-based, so the first
				// entry goes out as "1".
				p.put("repayWay", (lv_cal_repayWay.getSelectedItemPosition()+1)+"");
				if(lv_cal_isDay.isChecked()){
					p.put("isDay","1");
				}else{
					p.put("isDay","0");
				}
				JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null, resultListen, DataHandler.getEor(this));
		        if (mRequestQueue == null) {
		            mRequestQueue = Volley.newRequestQueue(this);
		        }
		        mRequestQueue.add(request);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads so that they do not outlive the activity.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}
}
