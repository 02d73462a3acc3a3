/*
 * Lists the subjects under review that were passed in as a JSON string in the "list" intent extra,
 * and opens a certificate preview for a tapped row. The list is built in init. Rows and the click
 * listener exist only when that array has at least one entry.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.adapter.AuditSubjectAdapter;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述：审核中的课题(借款管理中的)
 */

public class AuditSubjectsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private List<Map<String, Object>> auditData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_audit_subjects);
		super.onCreate(savedInstanceState);
		// 设置标题
		TitleManager.showTitle(this, null, R.string.invest_audit_subject_title, true,
				0, R.string.tv_back, 0);

	}

	@Override
	protected void init() {
		super.init();
		// 审核中的课题或者是借款的listview对象
		ListView auditList = (ListView) findViewById(R.id.inves_audit_subject_list);
		// If parsing fails, jarr stays null, and the empty view is shown just as it is for an
		// empty array.
		JSONArray jarr = null;
		try {
			// 传过来的值 list 借款数据
			jarr = new JSONArray(getIntent().getExtras().getString("list")
					.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// auditData and the click listener are set only in the else branch, so onItemClick can
		// only run when auditData holds rows.
		if (jarr == null || jarr.length() == 0) {
			// 设置空视图
			auditList.setEmptyView(findViewById(R.id.inves_audit_subject_empty_view));
		} else {
			// 从JSONArray 中取出List 数据
			auditData = JSONManager.getlistForJson(jarr);
			// 审核课题适配器
			AuditSubjectAdapter auditAdapter = new AuditSubjectAdapter(this,
					auditData);
			auditList.setAdapter(auditAdapter);
			auditList.setOnItemClickListener(this);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		Map<String, Object> mData = auditData.get(postion);
		// A row whose map has an isVisible key opens the preview only when that value is true. A
		// row without the key always opens it, and the whole map is passed on as parameters.
		if(null != mData && mData.containsKey("isVisible")){
			
			if((Boolean) mData.get("isVisible")){
				UIManager.switcher(this, CertificatePreviewActivity.class, mData);
			}
			
		}else{
			UIManager.switcher(this, CertificatePreviewActivity.class, mData);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
