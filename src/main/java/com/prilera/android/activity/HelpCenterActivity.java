/*
 * Shows a fixed list of labels from the integral_list string array. Tapping a row opens
 * IntegralDetailActivity with that row's position as the "INDEX" extra, and the right-hand control
 * of the title bar opens ViewRulesActivity.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

public class HelpCenterActivity  extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses the account-security layout and row layout, which is why the ids are
        // account_secu_list and my_text.
        setContentView(R.layout.activity_account_security);
        TitleManager.showTitle(this, null, R.string.jfmx, true, 0, R.string.tv_back, R.string.ckgz);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this,R.layout.account_security_list,R.id.my_text,getResources().getStringArray(R.array.integral_list));
        ListView lv = (ListView)findViewById(R.id.account_secu_list);
        lv.setAdapter(aa);
        lv.setOnItemClickListener(this);
        findViewById(R.id.top_right_ll).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(this,IntegralDetailActivity.class);
        // The position is zero-based and counts from the first string in integral_list.
        it.putExtra("INDEX",position);
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
        UIManager.switcher(this,ViewRulesActivity.class);
    }
}
