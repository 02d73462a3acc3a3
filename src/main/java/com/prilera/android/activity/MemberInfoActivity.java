/*
 * Shows a member's detail screen. It binds the layout and title, attaches click listeners to the
 * follow, report and email buttons, and fills a list with the rows of R.array.member_list. Clicks
 * on buttons and rows are routed by view id and row position respectively.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.view.CircleImageView;

public class MemberInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_info);
		TitleManager.showTitle(this, null, R.string.hyxq, true, 0, R.string.tv_back, 0);
		Button addfocus = (Button) findViewById(R.id.add_focus);
		ImageButton report = (ImageButton) findViewById(R.id.report);
		ImageButton email = (ImageButton) findViewById(R.id.email);
		addfocus.setOnClickListener(this);
		report.setOnClickListener(this);
		email.setOnClickListener(this);
		
		TextView name = (TextView) findViewById(R.id.name);
		TextView time = (TextView) findViewById(R.id.regis_date);
		TextView jiguan = (TextView) findViewById(R.id.jiguan);
		TextView reside = (TextView) findViewById(R.id.reside);
		TextView latest = (TextView) findViewById(R.id.latest);
		TextView statis = (TextView) findViewById(R.id.statis);
		CircleImageView head = (CircleImageView) findViewById(R.id.head);
		ImageView rank = (ImageView) findViewById(R.id.rank);
		
		ListView list = (ListView) findViewById(R.id.list);
		// Each array string becomes one row, with its text placed in the my_text view of the
		// account_security_list row layout.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(
				this, 
				R.layout.account_security_list, 
				R.id.my_text, 
				getResources().getStringArray(R.array.member_list) );
		list.setAdapter(aa);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.add_focus:
			
			break;
		case R.id.report:
			
			break;
		case R.id.email:
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is the row's index in member_list, so these cases follow the array's order.
		switch(position){
		case 0:
			//累计借款笔数
			break;
		case 1:
			//累计借款总额
			break;
		case 2:
			//逾期次数
			break;
		case 3:
			//逾期金额
			break;
		case 4:
			//当前成功借款
			break;
		case 5:
			//回款中借款
			break;
		case 6:
			//流标中借款
			break;
		case 7:
			//初评通过借款
			break;
		case 8:
			//借款初评
			break;
		case 9:
			break;
		}
	}

}
