/*
 * Shows the account security menu. On creation it requests the user's security status, and the
 * response handler records the flags, builds the rows and copies the flags onto one shared Intent
 * as extras. A row click looks up its target screen in securityClassesList, whose index matches
 * the row position. The screen is then launched directly, launched for a result, or opened only
 * after requestCheckInfo asks ComAsk for the safety-phone status. onActivityResult updates the
 * same Intent's extras and the pay password flag, so later launches and the row labels reflect the
 * change.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.SecuritySetting;
import com.prilera.android.manager.L;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AccountSecurityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private SecuritySettingAdapter adapter;// 适配器
	private List<SecuritySetting> list;
	/**
	 * Read by the adapter to label row 1 and by onItemClick to block row 0; set by the response
	 * handler, by initData and after a 1536 result.
	 */
	private boolean payPasswordStatus;// 交易密码设置状态
	/**
	 * Read by the adapter to label row 3 as bound or unbound.
	 */
	private boolean teleStatus;// 手机状态
	/**
	 * Gate for every row click: while it is false, including before the status response arrives,
	 * onItemClick shows the identity dialog instead.
	 */
	private boolean idNumberStatus;// Id状态
	/**
	 * One Intent shared by every launch from this screen. Extras set in the handler, in
	 * onActivityResult and in requestCheckInfo pile up on it, and onItemClick only swaps its
	 * target class.
	 */
	private Intent intent;
	private boolean emailStatus;// email状态
	private boolean[] orderState;
	/**
	 * Target screen for each row, indexed by list position; initData rebuilds it, so it stays
	 * empty until the status response arrives.
	 */
	List<Class> securityClassesList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		TitleManager.showTitle(this, null, R.string.account_security, true, 0,
				R.string.tv_back, 0);

		list = new ArrayList<SecuritySetting>();
		securityClassesList = new ArrayList<Class>();
		adapter = new SecuritySettingAdapter(this);

		ListView lv = (ListView) findViewById(R.id.account_secu_list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		intent = new Intent();

		// The handler below reads the reply as a JSONObject from msg.obj; user_id comes from the
		// stored user.
		RequestQueue requen = Volley.newRequestQueue(this);
		Map<String, String> mp = DataHandler.getNewParameters(this,"138");
		mp.put("user_id", ComAsk.getUser(this).getId() + "");
		DataHandler.sendTrueRequest(requen, mp, this, handler, true);

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			JSONObject jsonObject = (JSONObject) msg.obj;
			// Keys are read in order, so a missing key throws and skips every later step. For
			// example, a missing SecretStatus leaves the rows built and paypass set, but adds no
			// phone or email extras and leaves teleStatus unchanged.
			try {
				payPasswordStatus = jsonObject.getBoolean("payPasswordStatus");
				idNumberStatus = jsonObject.getBoolean("idNumberStatus");
				initData(payPasswordStatus);

				intent.putExtra("paypass", payPasswordStatus);
				intent.putExtra("question",
						jsonObject.getBoolean("SecretStatus"));
				intent.putExtra("phone", jsonObject.getBoolean("teleStatus"));
				intent.putExtra("email", jsonObject.getBoolean("emailStatus"));
				
				teleStatus = jsonObject.getBoolean("teleStatus");
				// 手机状态
				emailStatus = jsonObject.getBoolean("emailStatus");
				// email状态

			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("onActivityResult: " + requestCode + " " + resultCode);
		// 1177 is the request code used when SecurityAnsActivity is launched, so a successful
		// return marks the question as set for later launches.
		if (requestCode == 1177
				&& resultCode == this.RESULT_OK) {// 判断返回标识
			intent.putExtra("question", true);
		}
		// 1536 comes from requestCheckInfo's launch of AlterTranpwActivity, and -1 is the value of
		// RESULT_OK; calling initData(true) switches row 1's label to set.
		if (requestCode == 1536 && resultCode == -1) {
			intent.putExtra("paypass", true);
			initData(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows respond only once the identity flag came back true; otherwise both dialog buttons
		// finish this screen, one after opening AccountInfoActivity.
		if (idNumberStatus) {// 进行是否真实验证，没有真实验证就跳转。
			// Row 0 is refused with a toast while no pay password exists.
			if (position == 0 && payPasswordStatus == false) {
				ToastManager.showShort(this, "亲，你还没设置交易密码");
			} else if (securityClassesList != null
					&& securityClassesList.size() - 1 >= position) {
				Class cls = securityClassesList.get(position);
				if (cls != null) {
					// The class is set before requestCheckInfo runs, because that method later
					// launches this same Intent from its callback.
					intent.setClass(this, securityClassesList.get(position));
					// 判断是否需要先检查安全手机
					if (cls.equals(AlterTranpwActivity.class)
							|| cls.equals(BindMoblieActivity.class)
							|| cls.equals(AlterloginpwActivity.class)) {
						requestCheckInfo(cls);
					} else if (cls.equals(SecurityAnsActivity.class)) {
						// Launched for a result so the 1177 branch of onActivityResult can record
						// the answer.
						startActivityForResult(intent, 1177);
					} else {
						this.startActivity(intent);
					}
				}
			}
		} else {
			UIManager
					.getAccutnfoDialog(this, "请先完善身份证信息",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											AccountSecurityActivity.this,
											AccountInfoActivity.class);
									startActivity(intent);
									finish();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							}).show();
		}
	}

	/**
	 * Rebuilds the row titles and the click targets together, with the pay password state given.
	 */
	private void initData(boolean payPass) {
		payPasswordStatus = payPass;
		// Both lists are cleared first, so repeated calls such as the one after a 1536 result do
		// not duplicate rows or targets.
		securityClassesList.clear();
		list.clear();
		String[] strs = this.getResources().getStringArray(
				R.array.account_security);

		try {
			// Order must match the rows of the string array, because a click on row n opens the
			// class at index n.
			securityClassesList.add(BindMoblieActivity.class);
			securityClassesList.add(AlterTranpwActivity.class);
			securityClassesList.add(AlterloginpwActivity.class);
			securityClassesList.add(SecurityPhoneActivity.class);
			securityClassesList.add(SecurityAnsActivity.class);
			securityClassesList.add(SecurityEmailActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (int i = 0; i < strs.length; i++) {
			SecuritySetting tmp = new SecuritySetting();
			tmp.setType(strs[i]);
			list.add(tmp);
		}
		// The adapter keeps its own list, so it is emptied and refilled from list rather than
		// sharing that list.
		adapter.clear();
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the security menu rows; status text is written only for rows 1 and 3, from the outer
	 * activity's payPasswordStatus and teleStatus.
	 */
	public class SecuritySettingAdapter extends BaseAdapter {
		private LayoutInflater layout;
		private List<SecuritySetting> data;
		private Context context;

		public SecuritySettingAdapter(Context ct) {
			context = ct;
			data = new ArrayList<SecuritySetting>();
			layout = LayoutInflater.from(ct);
		}

		public void clear() {
			data.clear();
		}

		public void addAll(List<SecuritySetting> list) {
			data.addAll(list);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SecuritySetting getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// Recycled rows carry their ViewHolder as a tag, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				convertView = layout.inflate(R.layout.account_security_list,
						null);
				viewHolder = new ViewHolder();
				viewHolder.my_text = (TextView) convertView
						.findViewById(R.id.my_text);
				viewHolder.my_text_setted = (TextView) convertView
						.findViewById(R.id.my_text_setted);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SecuritySetting item = getItem(position);

			viewHolder.my_text.setText(item.getType());
			if (position == 1) {
				if (payPasswordStatus) {
					viewHolder.my_text_setted.setText("已设置");
				} else {
					viewHolder.my_text_setted.setText("未设置");
				}

			}

			if (position == 3) {

				if (teleStatus)
					viewHolder.my_text_setted.setText("已绑定");
				else
					viewHolder.my_text_setted.setText("未绑定");
			}

			return convertView;
		}

		private class ViewHolder {

			TextView my_text;
			TextView my_text_setted;
		}

	}

	/**
	 * Asks ComAsk for the safety-phone status and continues in the callback. A true status puts
	 * PhoMail on the shared Intent and launches it; false opens a dialog leading to
	 * SecurityPhoneActivity. Only the pay password screen is launched for a result, with 1536, so
	 * onActivityResult can mark the pay password as set.
	 */
	private void requestCheckInfo(final Class target) {
		final Activity activity = this;
		ComAsk.getPhoneStatus(this, new Handler() {
			public void handleMessage(android.os.Message msg) {
				Bundle data = msg.getData();
				// status and PhoMail come from the message Bundle, not from msg.obj as in the
				// first handler.
				boolean status = data.getBoolean("status");
				if (status) {
					intent.putExtra("PhoMail", data.getString("PhoMail"));
					if (target.equals(AlterTranpwActivity.class)) {
						startActivityForResult(intent,
								1536);
					} else {
						startActivity(intent);
					}
				} else {
					android.app.AlertDialog.Builder ab = new AlertDialog.Builder(
							activity)
							.setMessage("你还没有设置安全手机")
							.setPositiveButton("设置安全手机",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											UIManager
													.switcher(
															AccountSecurityActivity.this,
															SecurityPhoneActivity.class);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					ab.show();
				}
			};
		});
		
	}
}
