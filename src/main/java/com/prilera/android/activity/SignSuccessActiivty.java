/*
 * Shows the result of a daily sign-in. onCreate binds the views, wires the sign-way dialog and the
 * calendar's month label, then sends one Volley GET built from request code "175" and the current
 * user's id. A reply with error 0 fills in the tip text, today's points in red and the running
 * point total in a larger orange style, and marks each signed day on the calendar. A failed
 * request only shows and logs the Volley error message.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.widget.ExConvert;
import com.prilera.android.widget.KCalendar;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;
import com.prilera.android.widget.SSTittleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SignSuccessActiivty extends BaseActivity {
	
	private SSTittleBar sign_success_title;
	private TextView tv_sign_tips;
	private TextView popupwindow_calendar_month;
	private TextView tv_today_point;/*今日领取的积分*/
	private KCalendar calendar;
	private TextView tv_profile;
	private TextView sign_success_way;
	/**
	 * Built once in onCreate and reused by requestData to form the URL.
	 */
	private Map<String, String> paraMap;

	private RequestQueue requen;
	private Map<String,Object> mData;
	/**
	 * Expected to be shaped as year-month-day with hyphens, and read only in onCreate.
	 */
	private  String date =null;
	/**
	 * Day keys passed to the calendar as marks; it is never cleared, so keys from every reply
	 * handled by this instance accumulate.
	 */
	private List<String> list  = new ArrayList<String>(); //设置标记列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_success);
		sign_success_title = (SSTittleBar)findViewById(R.id.sign_success_title);
		tv_sign_tips = (TextView)findViewById(R.id.tv_sign_tips);
		popupwindow_calendar_month = (TextView)findViewById(R.id.popupwindow_calendar_month);
		tv_today_point = (TextView)findViewById(R.id.tv_today_point);
		tv_profile = (TextView)findViewById(R.id.tv_profile);
		calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);
		sign_success_way = (TextView)findViewById(R.id.sign_success_way);
		/*日历表格*/
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if(date != null){
			// The year is the text before the first hyphen and the month is the text between the
			// first and last hyphen, so a value like 2-5-9 gives year 2 and month 5; a value
			// without two hyphens, or with non-digits there, throws here.
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-")+1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date,R.drawable.calendar_date_focused);
		}
		
		/**
		 * 签到领取积分方式
		 */
		sign_success_way.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				SSMyDataHobbySelectDialog.getInstance(SignSuccessActiivty.this).showSignWayDialog();
			}
		});
		
		//监听所选中的日期
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				// Keeps the header in step when the user pages the calendar to another month.
				popupwindow_calendar_month.setText(year + "年" + month + "月");
			}
		});
		
		
		/*顶部*/
		sign_success_title.setTitle("签到", true);
		sign_success_title.getBack();
		
		
		/*加载数据*/
		paraMap = DataHandler.getNewParameters(this, "175");
		// The id is appended to an empty string so the map receives a String whatever type getId
		// returns.
		paraMap.put("id", BaseApplication.getInstance().getUser_2().getId() +"");
		// The queue must exist before requestData runs, because requestData adds to it.
		requen = Volley.newRequestQueue(this);
		requestData();
	}
	/**
	 * 获取数据
	 */
	private void requestData() {

		// A null body makes this a GET, so the whole request lives in the URL that DataHandler
		// builds from paraMap; Volley hands the reply to successLisen or errListen.
		JsonObjectRequest jsonobj = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
		requen.add(jsonobj);

	}
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError arg0) {
			ToastManager.show(SignSuccessActiivty.this, arg0.getMessage());
			L.d("activHH", "error: " + arg0.getMessage()); 
		}
	};
	/**
	 * [请求成功后网络返回数据处理]
	 */
	private Response.Listener<JSONObject> successLisen=new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject job) {
			L.v("首页------"+job.toString());
			String signTips;//签到提示信息
			String todaypoint;//今日通过签到所得积分
			String mypoint;//累计总得积分
			try {
				// Only error 0 counts as success; any other value leaves every view untouched and
				// reports nothing.
				if(job.getInt("error")==0){
					todaypoint  = job.getString("todaypoint").toString();//今日通过签到所得积分
					mypoint = job.getString("mypoint").toString();//累计总得积分
					signTips = job.getString("signTips").toString();//签到提示信息
					tv_sign_tips.setText(signTips);
					// Passing the label as the prefix means only the appended total gets the size
					// and colour spans.
					tv_profile.setText(spanTextColorView("我的积分\n", "我的积分\n"+mypoint));
					// The &nbsp entities pad the red point count on both sides once Html.fromHtml
					// renders the font tag.
					String content = "签到成功,今日已领&nbsp&nbsp<font color=\"red\">"+todaypoint+"&nbsp&nbsp</font>积分";
					tv_today_point.setText(Html.fromHtml(content));
					
					
					// Each key of the signDays object is a day to mark, and its value is only
					// printed.
					mData = JSONManager.getMapForJson(job.getString("signDays").toString());
					Set<Map.Entry<String, Object>> sets = mData.entrySet();
					Iterator<Map.Entry<String, Object>> iterator = sets.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Object> entry = iterator.next();
						
						System.out.println(entry.getKey()+"--->"+entry.getValue());
						list.add(entry.getKey());
						// After each key is added, the whole accumulated list is handed to
						// addMarks, with 0 as the second argument.
						calendar.addMarks(list, 0);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 改变上面数据的颜色
	 * @param inputText 前缀文字，其后的部分改变大小和颜色
	 * @param valueText	总文字
	 * @return
	 */
	private Spannable spanTextColorView(String inputText, String valueText){

		// Both spans run from the end of the prefix to the end of the full text; with prefix
		// "我的积分\n" (5 chars) and full text "我的积分\n120" (8 chars) they cover offsets 5 to 8, which
		// is the "120". A prefix longer than the full text makes setSpan throw.
		SpannableString spanText = new SpannableString(valueText);
		
		//单独调节大小
		AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan((int) ExConvert.getInstance().getDip2Px(this, 19f));
		spanText.setSpan(sizeSpan1, inputText.length(), valueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ss_ff9500)), inputText.length(), valueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanText;
	}
}
