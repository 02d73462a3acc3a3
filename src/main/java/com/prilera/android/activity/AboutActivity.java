/*
 * Shows an about menu under a title bar that has a back button, and makes each of its five text
 * entries a link. A tap is routed by view id to UIManager.switcher, which opens the screen for
 * that entry.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTvProfile,mTvTeam,mTvProfessor,mJob,mTvJoin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		TitleManager.showTitle(this, null, R.string.about_title, true, 0, R.string.tv_back, 0);
		initView();
	}
	
	/**
	 * Must run after setContentView, because every lookup reads the layout that onCreate sets.
	 * Each entry gets this activity as its click listener, so onClick handles all five.
	 */
	void initView(){
		mTvProfile = (TextView) findViewById(R.id.tv_profile);
		mTvProfile.setOnClickListener(this);
		mTvTeam = (TextView) findViewById(R.id.tv_team);
		mTvTeam.setOnClickListener(this);
		mTvProfessor = (TextView) findViewById(R.id.tv_professor);
		mTvProfessor.setOnClickListener(this);
		mJob = (TextView) findViewById(R.id.tv_job);
		mJob.setOnClickListener(this);
		mTvJoin = (TextView) findViewById(R.id.tv_join);
		mTvJoin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An id that matches none of the five entries falls through to default and nothing opens.
		switch (v.getId()) {
		case R.id.tv_profile:
			UIManager.switcher(AboutActivity.this, CompanyAboutActivity.class);
			break;
		case R.id.tv_team:
			UIManager.switcher(AboutActivity.this, ManagerTeamActivity.class);
			break;
		case R.id.tv_professor:
			UIManager.switcher(AboutActivity.this, ProfessorActivity.class);
			break;	
		case R.id.tv_job:
			UIManager.switcher(AboutActivity.this, JobsActivity.class);
			break;
		case R.id.tv_join:
			UIManager.switcher(AboutActivity.this, PartnerActivity.class);
			break;
		default:
			break;
		}
		
	}

}
