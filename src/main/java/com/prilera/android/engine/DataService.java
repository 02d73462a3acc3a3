/*
 * Supplies the static tables and list builders behind the account menu and the investment lists.
 * groups, children, icons and classes run in parallel: group j names a section, and
 * children[j][k], icons[j][k] and classes[j][k] hold the label, drawable and activity for entry k
 * of that section. An entry edited in one table must be edited at the same position in the others.
 * getGridItemData_2 picks grid entries by these indices, and getinvestmainData turns a server JSON
 * reply into row maps; the other builders return fixed label lists or fixed sample rows.
 */
package com.prilera.android.engine;

import com.prilera.android.R;
import com.prilera.android.activity.AccountInfoActivity;
import com.prilera.android.activity.AccountSecurityActivity;
import com.prilera.android.activity.AuditBidActivity;
import com.prilera.android.activity.BidRecordsActivity;
import com.prilera.android.activity.BlacklistActivity;
import com.prilera.android.activity.BorrowBillActivity;
import com.prilera.android.activity.CallBidActivity;
import com.prilera.android.activity.CheckInfoActivity;
import com.prilera.android.activity.CollectingBillActivity;
import com.prilera.android.activity.CompleteBillActivity;
import com.prilera.android.activity.CreditRatingActivity;
import com.prilera.android.activity.CreditorActivity;
import com.prilera.android.activity.FinancialBillsActivity;
import com.prilera.android.activity.FinancialStatisticalActivity;
import com.prilera.android.activity.FundsActivity;
import com.prilera.android.activity.MyCollectionlActivity;
import com.prilera.android.activity.MyfocusedActivity;
import com.prilera.android.activity.PayBidActivity;
import com.prilera.android.activity.RedPacketActivity;
import com.prilera.android.activity.RobotBidActivity;
import com.prilera.android.activity.SuccessBidActivity;
import com.prilera.android.activity.WaitFullBidActivity;
import com.prilera.android.activity.WithdrawCashActivity;
import com.prilera.android.entity.GridEntity;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

	/**
	 * Section titles; their order sets the group index j used by the three tables below.
	 */
	public static final String[] groups = { "借款子账户", "理财子账户", "账户管理" };

	/**
	 * Entry labels per section, with 6, 8 and 10 entries, matching the row lengths of icons and
	 * classes.
	 */
	public static final String[][] children = {
			{ "借款账单", "审核中", "招标中", "还款中",
					"已成功", "资料审核" },
			{ "理财账单", "投标记录", "等待满标", "收款中", "已完成", "债权管理",
					"理财统计", "投标机器人" },
			{ "账户信息", "资金记录", "充值", "提现", "红包", "账户安全", "信用等级", "我的收藏",
					"我关注的用户", "黑名单" } };

	/**
	 * Drawable ids in the same shape as children, so one [j][k] pair finds an entry's label and
	 * its icon.
	 */
	public static final int[][] icons = {
			{ R.drawable.icon_jiekuangzhangdan,
					R.drawable.icon_shenhezhong,
					R.drawable.icon_zhaobiaozhoong,
					R.drawable.icon_huankangbiao, R.drawable.icon_yichenggong,
					R.drawable.icon_ziliaoshenhe },
			{ R.drawable.icon_licaizhangdan, R.drawable.icon_toubiaojilu,
					R.drawable.icon_dengdaimanbiao,
					R.drawable.icon_shoukuangzhong, R.drawable.icon_yiwancheng,
					R.drawable.icon_zhaiquanguanli,
	R.drawable.icon_licaitongzhi,
					R.drawable.icon_toubiaojiqiren },
			{ R.drawable.icon_zhanghuxinxi, R.drawable.icon_zijinjilu,
					R.drawable.icon_chongzhi, R.drawable.icon_tixian,
					R.drawable.icon_red_packet, R.drawable.icon_zhanghuanquan,
					R.drawable.icon_wodexinyongdengji, R.drawable.icon_wodeshoucangjia,
					R.drawable.icon_guangzhuyonghu, R.drawable.icon_heimingdan } };

	/**
	 * Activity classes in the same shape again; classes[j][k] sits at the position of the label
	 * children[j][k].
	 */
	public static final Class<?>[][] classes = {
			{ BorrowBillActivity.class, AuditBidActivity.class,
					CallBidActivity.class, PayBidActivity.class,
					SuccessBidActivity.class,
							CheckInfoActivity.class },
			{ FinancialBillsActivity.class,
					BidRecordsActivity.class,
					WaitFullBidActivity.class,
					CollectingBillActivity.class,
					CompleteBillActivity.class, CreditorActivity.class, FinancialStatisticalActivity.class, RobotBidActivity.class},
			{ AccountInfoActivity.class, FundsActivity.class,
					LianLianPayActivity.class, WithdrawCashActivity.class,
					RedPacketActivity.class,AccountSecurityActivity.class,
					CreditRatingActivity.class,MyCollectionlActivity.class,MyfocusedActivity.class,BlacklistActivity.class} };

	/**
	 * Builds labels from "1月" up to length + "月", so length 3 gives [1月, 2月, 3月]; zero or a
	 * negative length gives an empty list.
	 */
	public static ArrayList<String> getMonthArray(int length) {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 1; i <= length; i++) {
			data.add(i + "月");
		}
		return data;
	}

	/**
	 * Works like getMonthArray with the day suffix: length 2 gives [1天, 2天].
	 */
	public static ArrayList<String> getDayArray(int length) {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 1; i <= length; i++) {
			data.add(i + "天");
		}
		return data;
	}

	/**
	 * Returns eight rating labels in a fixed order from HR up to AAA; a label's position is the
	 * only index the list carries.
	 */
	public static ArrayList<CharSequence> getRobotBidDeadRateData() {
		ArrayList<CharSequence> data = new ArrayList<CharSequence>(8);
		data.add("HR");
		data.add("C");
		data.add("B");
		data.add("BB");
		data.add("BBB");
		data.add("A");
		data.add("AA");
		data.add("AAA");
		return data;
	}

	/**
	 * Returns at most max grid entries, chosen by the defaultShow flags and kept in group order.
	 */
	public static ArrayList<GridEntity> getGridItemData_2() {
		ArrayList<GridEntity> data = new ArrayList<GridEntity>();

		GridEntity ge = new GridEntity();

		// The second dimension of 12 covers the longest children row (10). Flags are read as
		// defaultShow[j][k] for every k in a row, so a row longer than 12 would throw
		// ArrayIndexOutOfBoundsException.
		boolean[][] defaultShow = new boolean[children.length][12];
		// The flagged entries are children[0][2], children[1][1] and children[2][0].
		defaultShow[0][2] = true;
		defaultShow[1][1] = true;
		defaultShow[2][0] = true;
		// Exactly three flags are set. After (2,0) is added, the check at j=2, k=1 finds size 3
		// and returns early.
		int max = 3;
		for (int j = 0; j < children.length; j++) {
			for (int k = 0; k < children[j].length; k++) {
				if (data.size() >= max) {
					L.d("###############-----data=" + data.size());
					return data;
				}
				// title_id, cls_id and resid_id all take k, so one index reaches children, classes
				// and icons within group j.
				ge = new GridEntity();
				ge.group_id = j;
				ge.title_id = k;
				ge.cls_id = k;
				ge.resid_id = k;
				// Only flagged positions are kept; an entry built for any other position is
				// dropped.
				if (defaultShow[j][k])
					data.add(ge);
			}
		}

		return data;
	}

	/**
	 * Parses v, reads its qualityBids array and maps each bid to a HashMap with fixed keys. If
	 * qualityBids is missing, the exception is printed and an empty list is returned. A bid that
	 * lacks a field read with get, getJSONObject, getDouble or getInt throws inside the loop, and
	 * only that bid is skipped.
	 */
	public static List<Map<String, Object>> getinvestmainData(String v) {
		// No grouping and up to 11 fraction digits with trailing zeros dropped, followed by the
		// pattern's trailing space: an amount of 1500000.0 formats as "1500000 ", and 2500.5 as
		// "2500.5 ".
		DecimalFormat df = new DecimalFormat("############.########### ");
		JSONObject jobj = JSONManager
				.getJSONObject(v);
		JSONArray jArr = null ;
		try {
			jArr = jobj
					.getJSONArray("qualityBids");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		if (jArr != null){
			for (int i = 0; i < jArr.length(); i++) {
				try {
					jobj = (JSONObject) jArr.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// resid and creditRating are the same for every row and are not read from the
					// bid.
					map.put("resid", R.drawable.invest_style_aaa);
					map.put("creditRating", "aa");
					JSONObject jobjcredit = jobj
							.getJSONObject("creditLevel");
					// The image path from the nested creditLevel object is prefixed with
					// DataHandler.DOMAIN.
					map.put("imageFilename",
							DataHandler.DOMAIN + jobjcredit.get("imageFilename"));
					map.put("title", jobj.get("title"));
					map.put("apr", jobj.get("apr"));
					map.put("min_invest_amount",
							jobj.get("min_invest_amount"));
					map.put("average_invest_amount",
							jobj.get("average_invest_amount"));
					map.put("id", jobj.get("id"));
					map.put("loan_schedule", jobj.get("loan_schedule"));
					map.put("marketRewardApr",
							jobj.get("marketRewardApr"));
					map.put("repayment_type_name", jobj.get("repayment_type_name"));
					map.put("money", df.format(jobj.getDouble("amount")));
					// date joins the raw period with the unit text that Utils.getStrperiod_unit
					// returns for the integer period_unit.
					map.put(
							"date",
							jobj.get("period")
									+ Utils.getStrperiod_unit(jobj
											.getInt("period_unit")));
					// rate is apr as sent plus a percent sign, e.g. 12 gives "12%".
					map.put("rate", jobj.get("apr") + "%");
					map.put("view_head", DataHandler.DOMAIN
							+ jobj.get("bid_image_filename"));
					data.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Both branches return the same list, which is empty when there is no array.
			return data;
		}
		else
			return data;
	}

	/**
	 * Returns three fixed sample rows that differ only in resid. Their rate holds HTML font
	 * markup, unlike the plain "12%" form that getinvestmainData builds.
	 */
	public static List<Map<String, Object>> getinvestTestData2() {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Map<String, Object> map01 = new HashMap<String, Object>();
		map01.put("resid", R.drawable.invest_style_a);
		map01.put("title", "开一奶茶店");
		map01.put("money", "1,500,000");
		map01.put("date", "一个月");
		map01.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map01.put("view_head",
				"http://demo-host.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map01);

		Map<String, Object> map02 = new HashMap<String, Object>();

		map02.put("resid", R.drawable.invest_style_bbb);
		map02.put("title", "开一奶茶店");
		map02.put("money", "1,500,000");
		map02.put("date", "一个月");
		map02.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map02.put("view_head",
				"http://demo-host.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map02);

		Map<String, Object> map03 = new HashMap<String, Object>();
		map03.put("resid", R.drawable.invest_style_c);
		map03.put("title", "开一奶茶店");
		map03.put("money", "1,500,000");
		map03.put("date", "一个月");
		map03.put("rate", "<font color=\"red\"><big>12%</big></font>年利率");
		map03.put("view_head",
				"http://demo-host.example/images?uuid=95f64083-c249-421d-9e68-0c2e70a42db4");
		data.add(map03);
		return data;
	}
}
