/*
 * Recharge screen that wires two controls. The confirm button switches to HomeWebActivity through
 * UIManager. Each change in the radio group shows a toast with the group's id and the checked
 * button's id. No amount or choice is read or passed on in this class.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prilera.android.R;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

/**
 * 充值页面
 */
public class RechargActivity extends BaseActivity {
    int radioPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        int[] title = null;
        // A null int array is passed for the title argument, with string resources for the title
        // text, the back label and the right-hand label.
        TitleManager.showTitle(this, title, R.string.recharge, true, 0, R.string.tv_back, R.string.withraw_record);
        initView();

    }

    private void initView() {
        //充值
        Button bnOK = (Button) findViewById(R.id.recharge_ok);
        // The button opens the next screen and sends no data with it.
        bnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.switcher(RechargActivity.this, HomeWebActivity.class);
            }
        });
        RadioGroup rb = (RadioGroup) findViewById(R.id.recharge_radio);
        rb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Toast.makeText(RechargActivity.this, group.getId() + " :group id" + checkedId + " id", 2).show();
            }
        });

    }

}
