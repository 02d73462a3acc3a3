/*
 * Shows every feature from DataService as a multi-choice list, with the features already on the
 * grid pre-checked. On "done" it turns the checked rows back into GridEntity objects. It then
 * writes them to the grid file and returns them to the caller. The parallel list items ties each
 * list row to its DataService group and child indices; both directions of conversion depend on it.
 */
package com.prilera.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilera.android.R;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.GridEntity;
import com.prilera.android.fragment.CenterHallFragment;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.utils.FileUtils;

import java.util.ArrayList;

/**
 * 添加功能：列出 DataService 的全部功能，勾选的放进侧滑菜单的宫格。
 * 点“完成”保存宫格（CenterHallFragment.griddata），以结果码 1002 带回 "data"。
 */
public class AddFeaturesActivity extends BaseActivity {

	private ListView listView;
	/** 列表每行对应的分组与下标 */
	private ArrayList<int[]> items = new ArrayList<int[]>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because BaseActivity runs findViews and init
		// inside onCreate.
		setContentView(R.layout.activity_add_features);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.add_features_title, true, 0, R.string.tv_back, R.string.add_features_done);
		// The grid passed in by the caller; it is null when the caller sends nothing, and then no
		// rows start checked.
		ArrayList<GridEntity> data = (ArrayList<GridEntity>) getIntent().getSerializableExtra("data");
		ArrayList<String> names = new ArrayList<String>();
		// Rows are built group by group, so row i is items.get(i). Example: if group 0 has 2
		// children, row 2 is {1, 0}.
		for (int g = 0; g < DataService.children.length; g++) {
			for (int k = 0; k < DataService.children[g].length; k++) {
				items.add(new int[] { g, k });
				names.add(DataService.groups[g] + " - " + DataService.children[g][k]);
			}
		}
		listView = (ListView) findViewById(R.id.add_features_lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		if (data != null) {
			for (GridEntity ge : data) {
				for (int i = 0; i < items.size(); i++) {
					// A grid entry matches a row by group_id and cls_id; other fields are ignored.
					if (items.get(i)[0] == ge.group_id && items.get(i)[1] == ge.cls_id) {
						listView.setItemChecked(i, true);
					}
				}
			}
		}
		findViewById(R.id.top_right_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		ArrayList<GridEntity> data = new ArrayList<GridEntity>();
		for (int i = 0; i < items.size(); i++) {
			if (listView.isItemChecked(i)) {
				GridEntity ge = new GridEntity();
				ge.group_id = items.get(i)[0];
				// The title, class and icon ids are all the child index k, so the grid derives all
				// three from one number.
				ge.title_id = ge.cls_id = ge.resid_id = items.get(i)[1];
				data.add(ge);
			}
		}
		// The grid is saved here before returning, so the choice persists even if the caller
		// ignores the result.
		FileUtils.saveFile(data, CenterHallFragment.griddata);
		Intent intent = new Intent();
		intent.putExtra("data", data);
		// The result code is 1002, not RESULT_OK, so the caller must check for 1002 to read
		// "data".
		setResult(1002, intent);
		finish();
	}
}
