/*
 * Drives the side menu: user header, account amounts, action icons and a grid of shortcut entries.
 * The first onStart looks up every view through the host activity and builds the grid adapter.
 * Every onStart then reloads the grid list from a saved file, unless the total entry count in
 * DataService.children differs from the count kept in SharedPreferences; in that case it saves and
 * shows the defaults. initData fills the header from the application's user, showing the
 * uiSwitchList views when logged in and hiding them otherwise. A "refresh_user" broadcast or the
 * refresh icon calls UserRefreshManager.loginVerify, whose outcome comes back through
 * refresh(error, msg).
 */
package com.prilera.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.ActivitysActivity;
import com.prilera.android.activity.AddFeaturesActivity;
import com.prilera.android.activity.ApplyVIPActivity;
import com.prilera.android.activity.CreditRatingActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.MoreActivity;
import com.prilera.android.activity.MyInfoActivity;
import com.prilera.android.activity.MyQrcodeActivity;
import com.prilera.android.activity.ToolkitActivity;
import com.prilera.android.activity.WithdrawCashActivity;
import com.prilera.android.adapter.GridAdapter;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.GridEntity;
import com.prilera.android.entity.User;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.utils.FileUtils;
import com.prilera.android.view.CircleImageView;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 侧滑菜单
 */
public class CenterHallFragment extends Fragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, View.OnClickListener,
		UserRefreshManager.Refresh {
	private static final String TAG = "SlidingMenuFragment";
	private ArrayList<GridEntity> data = null;

	/** 二维码按钮 */
	private ImageView ic_qrcode;
	/** 更多、工具箱按钮 */
	private ImageView ic_information, ic_calculator;
	private GridView gridview;
	private GridAdapter adapter;

	/**
	 * The host activity is cached in onAttach, and every view lookup goes through it, so the views
	 * come from the activity's layout and not from the view this fragment inflates.
	 */
	public FragmentActivity fa;
	public FragmentManager fm;

	private TextView btn_user_login;
	private ImageView ic_creditRating;
	private User user;
	/** 刷新按钮 */
	private ImageView tv_refresh;
	/** vip图表按钮 */
	private ImageView ic_vip_img;
	/** 充值 ic_recharge */
	private ImageView ic_recharge;
	/** 提现 ic_advance */
	private ImageView ic_advance;
	/** 提额申请 ic_creditLimit_apply */
	private ImageView ic_creditLimit_apply;

	/** 显示是否隐藏按钮 */
	private List<View> uiSwitchList;
	/**
	 * Keeps initView to the first onStart, so the listeners and the UserRefreshManager
	 * registration happen once even though onStart repeats.
	 */
	private boolean isInit;
	/**
	 * File where the user's grid list is saved and read with FileUtils.
	 */
	public static final String griddata = FileUtils.ROOTPATH + "/sp2p/griddata.bat";

	/** 头部布局 */
	private LinearLayout mllHead;

	private CircleImageView mHeadImageView;
	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "#########onAttach##########");
		fa = (FragmentActivity) activity;
		fm = getFragmentManager();
		super.onAttach(activity);
		// Registered on attach and unregistered in onDetach, so the receiver lives only while the
		// fragment is attached.
		IntentFilter filter = new IntentFilter("com.prilera.android.refresh_user");
		getActivity().registerReceiver(mRefreshReceiver, filter);
	}
	
	/**
	 * True while a refresh started from tv_refresh is pending; it blocks repeat taps and tells
	 * refresh() to stop the spin and report the outcome.
	 */
	private boolean isManually;
	@Override
	public void onDetach() {
		super.onDetach();
		if(getActivity() != null)
			getActivity().unregisterReceiver(mRefreshReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "########onCreateView###########");
		return inflater.inflate(R.layout.layout_menu, container, false);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "########onStart###########");
		super.onStart();
		// initView must run first because it creates the data list and the adapter that the code
		// below fills and notifies.
		if (!isInit) {
			isInit = true;
			initView();
		}

		if (data != null) {
			data.clear();
		}
		// Null when no saved list can be read, which falls through to the defaults.
		ArrayList<GridEntity> local_data = (ArrayList<GridEntity>) FileUtils.readObjectFile(griddata);

		int childCount = 0;
		// Totals the entries across all groups; for example, groups of 3, 4 and 2 give 9.
		for (int i = 0; i < DataService.children.length; i++) {
			childCount += DataService.children[i].length;
		}

		SharedPreferences pref = fa.getSharedPreferences("countOfChild", Context.MODE_PRIVATE);
		int preCount = pref.getInt("count", 0);

		// The new count is saved before the comparison, so the next start compares against this
		// value.
		pref.edit().putInt("count", childCount).commit();

		// Any change in the total, including a first run where the stored default 0 differs,
		// discards the saved grid, whose group_id and cls_id index into DataService tables.
		boolean isUpdateDataService = (preCount == childCount) ? false : true;

		if (local_data != null && !isUpdateDataService) {
			data.addAll(local_data);
		} else {
			// The old file is removed before the defaults are written in its place.
			new File(griddata).delete();
			ArrayList<GridEntity> default_data = DataService.getGridItemData_2();
			FileUtils.saveFile(default_data, griddata);
			data.addAll(default_data);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	// 初始化控件
	private void initView() {
		mllHead = (LinearLayout) fa.findViewById(R.id.ll_head);

		UIManager.getScreenWidth(fa);
		ic_qrcode = (ImageView) fa.findViewById(R.id.ic_qrcode);
		ic_qrcode.setOnClickListener(this);

		ic_calculator = (ImageView) fa.findViewById(R.id.ic_calculator);
		ic_calculator.setOnClickListener(this);

		ic_information = (ImageView) fa.findViewById(R.id.ic_information);
		ic_information.setOnClickListener(this);

		mHeadImageView = (CircleImageView) fa.findViewById(R.id.btn_user_head);
		mHeadImageView.setOnClickListener(this);
		btn_user_login = (TextView) fa.findViewById(R.id.btn_user_login);

		ic_creditRating = (ImageView) fa.findViewById(R.id.ic_creditRating);

		fa.findViewById(R.id.ic_activitys).setOnClickListener(this);

		tv_refresh = (ImageView) fa.findViewById(R.id.tv_refresh);
		tv_refresh.setOnClickListener(this);
		tv_refresh.clearAnimation();

		ic_vip_img = (ImageView) fa.findViewById(R.id.ic_vip_img);
		ic_vip_img.setOnClickListener(this);

		ic_recharge = (ImageView) fa.findViewById(R.id.ic_recharge);
		ic_recharge.setOnClickListener(this);

		ic_advance = (ImageView) fa.findViewById(R.id.ic_advance);
		ic_advance.setOnClickListener(this);

		ic_creditLimit_apply = (ImageView) fa.findViewById(R.id.ic_creditLimit_apply);
		ic_creditLimit_apply.setOnClickListener(this);

		// 登录后显示、未登录时隐藏的控件
		uiSwitchList = new LinkedList<View>();
		uiSwitchList.add(ic_creditRating);
		uiSwitchList.add(tv_refresh);
		uiSwitchList.add(ic_vip_img);
		uiSwitchList.add(ic_recharge);
		uiSwitchList.add(ic_advance);
		uiSwitchList.add(ic_creditLimit_apply);
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_mc));
		uiSwitchList.add(fa.findViewById(R.id.ic_amount_line));

		// ic_activitys
		TextView ic_activitys_title = (TextView) fa.findViewById(R.id.ic_activitys_title);
		ic_activitys_title.setText(Html.fromHtml("<font color=#Fe8c19><u>"+"咨询公告"+"</u></font>"));
		
		// The same list object is handed to GridAdapter, so later clear and addAll calls show up
		// after notifyDataSetChanged without a new adapter.
		data = new ArrayList<GridEntity>();
		gridview = (GridView) fa.findViewById(R.id.gridview);
		adapter = new GridAdapter(fa, data);
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(this);
		gridview.setOnItemLongClickListener(this);

		// Runs after the views and uiSwitchList above are set, because initData uses them.
		initData();

		// Registers this fragment for refresh() callbacks; isInit keeps this to one registration.
		UserRefreshManager.getInstance().addView(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	void initData() {
		BaseApplication base = (BaseApplication) fa.getApplication();
		user = base.getUser_2();
		if (user.isLogged()) {
			for (View view : uiSwitchList) {
				view.setVisibility(View.VISIBLE);
			}
			btn_user_login.setText(user.getUsername());
			// 根据是否vip 变化icon_图标
			ic_vip_img.setImageResource(PersonUtils.getIsVipIcon(user.getVipStatus()));

			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getHeadImg()), mHeadImageView,
					ImageManager.getNewsHeadOptions());

			// 账户总额与可用余额
			String textColor = "#CDCDCD";
			String amountColor = "#e34f4f";
			// Builds two HTML lines, the total amount and the available balance; the &#160;
			// entities add non-breaking spaces after the total.
			String amount = PersonUtils.gethtmlText(textColor, fa.getString(R.string.tv_amount_total), amountColor,
					getAmountFromat(user.getAccountAmount()) + "&#160;&#160;")
					+ "<br/>"
					+ PersonUtils.gethtmlText(textColor, fa.getString(R.string.tv_amount_balance), amountColor,
					getAmountFromat(user.getAvailableBalance()));
			((TextView) fa.findViewById(R.id.ic_amount)).setText(Html.fromHtml(amount));
			// 提额申请按钮
			ic_creditLimit_apply.setVisibility(View.VISIBLE);

			ImageManager.getInstance().displayImage(PersonUtils.getImgPath(user.getCreditRating()), ic_creditRating,
					ImageManager.getNewsHeadOptions());

			// 信用额度TextView
			String creditLimit = PersonUtils.gethtmlText("#CDCDCD", fa.getString(R.string.tv_xingyongedu), "#e34f4f",
					"&#160;&#160;&#160;&#160;" + user.getCreditLimit());
			((TextView) fa.findViewById(R.id.ic_creditLimit)).setText(Html.fromHtml(creditLimit));
		} else {
			btn_user_login.setText(fa.getString(R.string.tv_menu_head));
			mHeadImageView.setImageResource(R.drawable.user_img);
			((TextView) fa.findViewById(R.id.ic_creditLimit)).setText(fa.getString(R.string.tv_xingyongedu));
			for (View view : uiSwitchList) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Keeps two decimals, cuts off extra digits with FLOOR and uses no grouping, after scaling:
	 * 250000000 gives "2.50亿", 123456 gives 12.3456 and so "12.34万", and 9999.999 gives "9999.99".
	 */
	public String getAmountFromat(double v) {
		DecimalFormat df = new DecimalFormat("###########0.00");
		df.setMaximumFractionDigits(2);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.FLOOR);

		if (v >= 100000000) {
			return df.format(v * 0.00000001) + "亿";
		} else if (v >= 10000) {
			return df.format(v / 10000) + "万";
		} else {
			return df.format(v);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Positions past the last entry, which onItemClick treats as the add-features cell, are
		// not deleted.
		if (position <= data.size() - 1 && data.size() > 0) {
			showItemLongClick(position);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	void showItemLongClick(final int position) {
		ToastManager.showShort(getActivity(), "长按删除");
		clickDeleteItem(position);
	}

	void clickDeleteItem(final int position) {
		if (data != null) {
			data.remove(position);
			adapter.notifyDataSetChanged();
			// The shortened list is saved at once, so the next onStart reads it back unless the
			// DataService count has changed.
			FileUtils.saveFile(data, griddata);
		}
	}

	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		if (position <= data.size() - 1) {
			// group_id and cls_id select the target screen from the DataService.classes table.
			UIManager.switcher(fa, DataService.classes[data.get(position).group_id][data.get(position).cls_id]);
		} else {
			Intent i = new Intent(fa, AddFeaturesActivity.class);
			// The current list goes to AddFeaturesActivity; a result code of 1002 brings back its
			// replacement under the same "data" key.
			i.putExtra("data", data);
			startActivityForResult(i, 1001);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1002 with a non-null bundle replaces the grid contents; the request
		// code is not checked.
		if (resultCode == 1002) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					data.clear();
					data.addAll((ArrayList<GridEntity>) bundle.get("data"));
					adapter.notifyDataSetChanged();
				}
			}

			Log.d(null, "##############result--data=" + data);
		}

		Log.d(null, "##############result--data=" + data + ";;resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	// 刷新用户信息的广播接收器
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("刷新用户信息：");
			// The broadcast only starts the verification; the UI is updated later when refresh()
			// is called.
			UserRefreshManager.getInstance().loginVerify(context);
		}
	};

	@Override
	public void onClick(View v) {
		// 跳转活动页
		if (v.getId() == R.id.ic_activitys) {
			UIManager.switcher(fa, ActivitysActivity.class);
		} else if (v.getId() == R.id.ic_information) {
			startActivity(new Intent(getActivity(), MoreActivity.class));
		} else {
			// 判断是否登录，未登录则跳转登录
			boolean notLogged = !((BaseApplication) fa.getApplication()).getUser_2().isLogged();
			if (notLogged) {
				UIManager.switcher(fa, LoginActivity.class);
				return;
			}
			switch (v.getId()) {
			// 跳转个人中心
			case R.id.btn_user_head:
				startActivity(new Intent(getActivity(), MyInfoActivity.class));
				break;
				// 跳转我的二维码
			case R.id.ic_qrcode:
				startActivity(new Intent(getActivity(), MyQrcodeActivity.class));
				break;

				// 刷新按钮
			case R.id.tv_refresh:
				// While one manual refresh is pending, further taps are ignored and the spin
				// animation is not restarted.
				if(!isManually){
					isManually = true;
					UserRefreshManager.getInstance().loginVerify(getActivity());
					Animation operatingAnim = AnimationUtils.loadAnimation(fa, R.anim.update_loading_progressbar_anim);
					LinearInterpolator lir = new LinearInterpolator();
					operatingAnim.setInterpolator(lir);
					tv_refresh.startAnimation(operatingAnim);
				}
				break;
				// vip图标按钮
			case R.id.ic_vip_img:
				startActivity(new Intent(getActivity(), ApplyVIPActivity.class));
				break;

				// 充值按钮
			case R.id.ic_recharge:
				startActivity(new Intent(getActivity(), LianLianPayActivity.class));
				break;

				// 提现按钮
			case R.id.ic_advance:
				startActivity(new Intent(getActivity(), WithdrawCashActivity.class));
				break;
				// 提额按钮
			case R.id.ic_creditLimit_apply:
				startActivity(new Intent(getActivity(), CreditRatingActivity.class));

				break;
				// 点击弹出工具箱
			case R.id.ic_calculator:
				Intent go = new Intent(getActivity(),ToolkitActivity.class);
				startActivity(go);
				break;
			}
		}
	}

	
	@Override
	public void refresh(int error, String msg) {
		// -1 reloads the header from the user; other codes leave the current display as it is.
		if(error == -1){
			initData();
		}
		// Only a refresh started from the icon shows feedback: a success toast for -1, the
		// login-expired dialog for -2 or -4, and msg otherwise.
		if(isManually){
			isManually = false;
			tv_refresh.clearAnimation();
			if(error == -1){
				Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
			}else if(error == -2 || error == -4){
				UIManager.getLoginDialog(fa, R.string.please_login_expired);
			}else{
				Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
