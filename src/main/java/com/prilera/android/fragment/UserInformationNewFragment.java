/*
 * Shows the signed-in user's account screen: initData reads the cached user from BaseApplication,
 * sets up the title bar (avatar, name, sign-in icon) and sends a Volley request. The JSON reply
 * fills the balance texts, the sign-in state, an auto-looping banner pager and an optional shop
 * row. initData runs from onCreateView, onResume and refresh(), which UserRefreshManager calls
 * after re-verifying the login. The menu rows share one onClick switch that opens other activities
 * or the logout sheet. A user who is not logged in is sent to LoginActivity and the host activity
 * is finished.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.AccountInfoNewActivity;
import com.prilera.android.activity.AccountSecurityActivity;
import com.prilera.android.activity.CreditSetActivity;
import com.prilera.android.activity.FinancialBillActivity;
import com.prilera.android.activity.FinancialRecordsActivity;
import com.prilera.android.activity.FundRecordActivity;
import com.prilera.android.activity.HomeWebActivity;
import com.prilera.android.activity.HotPackageActivity;
import com.prilera.android.activity.InnerMessageActivity;
import com.prilera.android.activity.InventingFriendActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.ScorePurchaseActivity;
import com.prilera.android.activity.SignSuccessActiivty;
import com.prilera.android.activity.WithdrawCashActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.ModuleLinks;
import com.prilera.android.entity.NewsAds;
import com.prilera.android.entity.User;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.manager.Utils;
import com.prilera.android.pagerindicator.AutoLoopViewPager;
import com.prilera.android.pagerindicator.CirclePageIndicator;
import com.prilera.android.widget.ExAndroid;
import com.prilera.android.widget.ExConvert;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.SSImageUtil;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;
import com.prilera.android.widget.SSTittleBar;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Acts both as the click listener for every menu row and as the UserRefreshManager.Refresh
 * callback, so login-verification results land in refresh() below.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class UserInformationNewFragment extends BaseFragment2 implements View.OnClickListener, UserRefreshManager.Refresh {

	// Reloaded from BaseApplication.getUser_2() on every initData call, so a change to the cached
	// user shows up on the next resume or refresh.
	private User user;
	// Host activity, set in onAttach before onCreateView runs; it supplies resources, starts
	// activities and is also used to look up the banner pager and indicator.
	public FragmentActivity fa;
	private TextView mLoginExit;
	private TextView mUserPay;
	private TextView mUserWithdraw;
	private TextView mUserInvent;
	private TextView mUserBank;
	private TextView mUserAccountFreeze;
	private TextView mUserAccountUse;
	private TextView mUserEmail;
	private TextView mUserUpload;
	private TextView mUserSetting;
	private TextView mUserPackage;
	private TextView mUserCheck;
	private TextView mUserDeal;
	private TextView mUserMoney;
	private TextView mUserAccountTotal;
	// Last avatar path displayed; initData reloads the image only when the newly computed path
	// differs, so repeated resumes with the same avatar skip the load.
	private String avatarURL;
	private TextView user_tv_shop;
	private ImageView user_iv_shop;
	private AutoLoopViewPager loopView;
	private Dialog dialog;
	private Dialog menuDialog;
	private TextView tvback;
	private LinearLayout user_ll_shop;
	private View user_view_shop;
	// Set from each successful response and false until the first one arrives; it decides whether
	// tapping the title-bar extra opens the sign dialog or the sign-success screen.
	private  boolean todaySigned;
	private ArrayList<NewsAds> newsAds;
	private ArrayList<ModuleLinks> moduleLinks;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	// Parameters for request "171", rebuilt by every initData call and turned into the request URL
	// by requestData.
	private Map<String,String> paraMap;
	// The single Volley queue for this fragment, created lazily in initData and stopped in
	// onDestroy.
	private RequestQueue requen;
    private LinearLayout mViewPoints;
	private TextView user_tv_score_purchase;
	private SSTittleBar mUsertitle;
    private ImageView[] imageViews;
	// When true, refresh() reports its result to the user and then clears the flag; the error
	// listener clears it too.
	private boolean isManually;
	List<Map<String, Object>> mData;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_user_information_new,
				container, false);
		user_ll_shop = (LinearLayout) view.findViewById(R.id.user_ll_shop);
		user_view_shop = (View)view.findViewById(R.id.user_view_shop);
		// The shop row starts hidden and is shown only once a response carries at least one module
		// link.
		user_view_shop.setVisibility(View.GONE);
		user_ll_shop.setVisibility(View.GONE);
		mViewPoints = (LinearLayout) view
                .findViewById(R.id.viewGroup);
		mUsertitle = (SSTittleBar) view.findViewById(R.id.user_info_title);
		mLoginExit = (TextView) view.findViewById(R.id.user_tv_login_exit);
		mUserPay = (TextView) view.findViewById(R.id.user_tv_pay);
		mUserWithdraw = (TextView) view.findViewById(R.id.user_tv_withdraw);
		mUserInvent = (TextView) view.findViewById(R.id.user_tv_invent);
		mUserBank = (TextView) view.findViewById(R.id.user_tv_bank);

		user_tv_shop = (TextView) view.findViewById(R.id.user_tv_shop);
		user_iv_shop = (ImageView) view.findViewById(R.id.user_iv_shop);
		user_tv_score_purchase = (TextView) view.findViewById(R.id.user_tv_score_purchase);
		mUserAccountTotal = (TextView) view
				.findViewById(R.id.user_tv_account_money);
		mUserAccountFreeze = (TextView) view
				.findViewById(R.id.user_tv_account_money_freeze);
		mUserAccountUse = (TextView) view
				.findViewById(R.id.user_tv_account_money_use);

		mUserEmail = (TextView) view.findViewById(R.id.user_tv_email);
		mUserUpload = (TextView) view.findViewById(R.id.user_tv_upload);
		mUserSetting = (TextView) view.findViewById(R.id.user_tv_setting);
		mUserPackage = (TextView) view.findViewById(R.id.user_tv_packet);
		mUserCheck = (TextView) view.findViewById(R.id.user_tv_check);
		mUserDeal = (TextView) view.findViewById(R.id.user_tv_deal);
		mUserMoney = (TextView) view.findViewById(R.id.user_tv_money);

		mLoginExit.setOnClickListener(this);
		mUserPay.setOnClickListener(this);
		mUserWithdraw.setOnClickListener(this);
		mUserEmail.setOnClickListener(this);
		mUserUpload.setOnClickListener(this);
		mUserSetting.setOnClickListener(this);
		mUserPackage.setOnClickListener(this);
		mUserCheck.setOnClickListener(this);
		mUserDeal.setOnClickListener(this);
		mUserMoney.setOnClickListener(this);
		mUserInvent.setOnClickListener(this);
		mUserBank.setOnClickListener(this);
		user_tv_score_purchase.setOnClickListener(this);
		
		// Runs here already, before onActivityCreated, which works because onAttach has set fa
		// before onCreateView is called.
		initData();
		return view;
	}
    

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			L.d("刷新用户信息：");
			UserRefreshManager.getInstance().loginVerify(context);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		// Captured before super.onAttach so that fa is available to every later lifecycle step,
		// including the first initData in onCreateView.
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter("com.prilera.android.refresh_user");
		// Each "com.prilera.android.refresh_user" broadcast asks UserRefreshManager to re-verify the
		// login; its outcome comes back through refresh(). The receiver lives from onAttach to
		// onDetach.
		getActivity().registerReceiver(mRefreshReceiver, filter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters the same receiver instance that onAttach registered; unregisterReceiver
		// throws IllegalArgumentException for a receiver that was never registered, so the two
		// calls must stay paired.
		getActivity().unregisterReceiver(mRefreshReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check guards against a second stop; nulling the field means any later initData
		// would build a fresh queue.
		if (requen != null) {
			requen.stop();
			requen = null;
		}
	}

	// Called on view creation, on each resume and from refresh(), so every call re-reads the user,
	// reconfigures the title bar and fires one new network request.
	private void initData() {
		
		BaseApplication base = ((BaseApplication) fa.getApplication());
		user = base.getUser_2();
		mUsertitle.setBackgroundTitle();
		tvback = mUsertitle.getExt();
		ImageView tvImage = mUsertitle.getImageViewBack();
		TextView tvTitle = mUsertitle.getTitle();
		TextView tvBack = mUsertitle.getBack();
		tvBack.setVisibility(View.VISIBLE);
		tvImage.setVisibility(View.VISIBLE);
		tvback.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		tvBack.setCompoundDrawablesWithIntrinsicBounds(ExAndroid.getInstance(getActivity()).resources().getDrawable(R.drawable.view_item_click),null,null,null);
		// Logged-in branch: the avatar opens AccountInfoNewActivity, the title shows the username,
		// and the sign icon starts as unsigned until the response reports todaySigned.
		if (user.isLogged()) {
			if (!ExIs.getInstance().isEmpty(user.getHeadImg())) {
				// For example, if avatarURL already equals PersonUtils.getImgPath of the current
				// head image, no load is issued; a null avatarURL, as on first display, always
				// loads.
				if (avatarURL == null
						|| !avatarURL.equals(PersonUtils.getImgPath(user
								.getHeadImg()))) {
					SSImageUtil
							.getInstance()
							.getImageLoader()
							.displayImage(
									PersonUtils.getImgPath(user.getHeadImg()),
									tvImage);
				}
				avatarURL = PersonUtils.getImgPath(user.getHeadImg());
			}
			tvImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(getActivity(), AccountInfoNewActivity.class));
				}
			});
			tvTitle.setText(user.getUsername().toString());
			tvback.setCompoundDrawablesWithIntrinsicBounds(null,null,ExAndroid.getInstance(getActivity()).resources().getDrawable(R.drawable.view_item_un_signed),null);
			tvback.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			// Reads todaySigned at click time, so it follows the latest response rather than the
			// value at the time the listener was set.
			tvback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!todaySigned){
						SSMyDataHobbySelectDialog.getInstance(getActivity()).showSignDialog();
					} else {
						Intent i = new Intent(fa,SignSuccessActiivty.class);
						fa.startActivity(i);
					}				
				}
			});
		} else {
			// Hides the sign icon, opens the login screen and finishes the host, but execution
			// still continues below and builds and sends the request.
			tvback.setVisibility(View.GONE);
			Intent i = new Intent(fa,LoginActivity.class);
			startActivity(i);
			fa.finish();
		}
		// Fresh empty lists each call; a successful response replaces them with the parsed
		// adsBanners and moduleLinks.
		newsAds = new ArrayList<NewsAds>();
		moduleLinks = new ArrayList<ModuleLinks>();

		// Every call builds the parameters again from the current user id and reuses one
		// RequestQueue, created on first use, before sending.
		paraMap = DataHandler.getNewParameters(getActivity(),"171");
		paraMap.put("id", BaseApplication.getInstance().getUser_2().getId()+"");
		if (requen == null) {
			requen = Volley.newRequestQueue(fa);
		}
		requestData();
		
	}
	
	// A reply whose error code is -2 shows the login-expired dialog, and -1 is treated as success;
	// any other code changes nothing. Any exception, such as a missing field or a non-numeric
	// amount, is printed, and the views already updated keep their new values.
	private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (JSONManager.getError(response) == -2) {
					UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
				} else if (response.getInt("error") == -1){
					todaySigned = response.getBoolean("todaySigned");
					if(todaySigned){
						tvback.setCompoundDrawablesWithIntrinsicBounds(null,null,ExAndroid.getInstance(getActivity()).resources().getDrawable(R.drawable.tab_tv_sign),null);
					} else {
						tvback.setCompoundDrawablesWithIntrinsicBounds(null,null,ExAndroid.getInstance(getActivity()).resources().getDrawable(R.drawable.view_item_un_signed),null);
					}
					
					// The amounts arrive as strings and are parsed with Double.parseDouble; a
					// malformed value throws NumberFormatException, which the catch below absorbs.
					double accountAmount = Double.parseDouble(response.getString("accountAmount").toString());
					double availableBalance = Double.parseDouble(response.getString("availableBalance").toString());
					double invest_amount = Double.parseDouble(response.getString("invest_amount").toString());
					String AccountTotal = fa.getResources().getString(R.string.user_account_money);
					// Always prints two decimals, at least one integer digit and no grouping:
					// 1234.5 becomes "1234.50" and 0 becomes "0.00".
					DecimalFormat df = new DecimalFormat("#########0.00");
					String AccountTotalNum = fa.getResources().getString(R.string.user_account_money)+"\uffe5"+df.format(accountAmount);
					mUserAccountTotal.setText(spanTextColorView(AccountTotal, AccountTotalNum));
					
					String AccountUse = fa.getResources().getString(R.string.user_account_money_use);
					String AccountUseNum = fa.getResources().getString(R.string.user_account_money_use)+"\uffe5"+df.format(availableBalance) ;
					mUserAccountUse.setText(spanTextView(AccountUse, AccountUseNum));
					
					String AccountFreeze = fa.getResources().getString(R.string.user_account_money_freeze);
					String AccountFreezeNum = fa.getResources().getString(R.string.user_account_money_freeze)+"\uffe5"+df.format(invest_amount) ;
					mUserAccountFreeze.setText(spanTextView(AccountFreeze, AccountFreezeNum));
					
					newsAds.clear();
					// The banner list and the module-link list are both replaced by lists parsed
					// with fastjson from the reply's JSON arrays.
					newsAds = (ArrayList<NewsAds>) JSON.parseArray(response.getJSONArray("adsBanners").toString(), NewsAds.class);
					moduleLinks .clear();
					moduleLinks = (ArrayList<ModuleLinks>) JSON.parseArray(response.getJSONArray("moduleLinks").toString(), ModuleLinks.class);
					// Each successful response looks the pager up through the activity, gives it a
					// new adapter over the latest banners and restarts auto-scroll with 3000
					// passed as the interval.
					loopView = (AutoLoopViewPager) fa.findViewById(R.id.user_autoLoop);
					loopView.setAdapter(new LocalAdp(fa,newsAds));
					loopView.setBoundaryCaching(true);
					loopView.setAutoScrollDurationFactor(10);
					loopView.setInterval(3000);
					loopView.startAutoScroll();
					CirclePageIndicator indy = (CirclePageIndicator) fa.findViewById(R.id.user_indy);
                    indy.setViewPager(loopView);
                    indy.requestLayout();
                    indy.notifyDataSetChanged();
                    // Only the first module link is shown, with its image and alt text; an empty
                    // list hides the shop row again.
                    if (!ExIs.getInstance().isEmpty(moduleLinks)) {
                    	
                    	user_view_shop.setVisibility(View.VISIBLE);
                    	user_ll_shop.setVisibility(View.VISIBLE);
                    	SSImageUtil.getInstance().getImageLoader().displayImage(
                    			PersonUtils.getImgPath(moduleLinks.get(0).getImage_filename().toString()),
                    			user_iv_shop);
                    	user_tv_shop.setText(moduleLinks.get(0).getAlt().toString());
					}else{
						
						user_view_shop.setVisibility(View.GONE);
                    	user_ll_shop.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Shows the Volley error message as a toast and clears isManually, so a later refresh()
	// reports nothing.
	private Response.ErrorListener errListen = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastManager.show(fa, error.getMessage());
			isManually = false;
			L.d("activHH","error: " + error.getMessage());
		}
	};
	
	
	// One page per banner; views removed in destroyItem are queued and reused by instantiateItem,
	// and each newly inflated page gets the next id from count, starting at 100.
	static class LocalAdp extends PagerAdapter {
		
		private int count = 100;
		List<NewsAds> data;
		Context context;
		private Queue<View> views = new LinkedList<View>();
		private LayoutInflater lay;
		LocalAdp(Context ct, List<NewsAds> listNews) {
			data = listNews;
			this.lay = LayoutInflater.from(ct);
			context = ct;
		}
		
		@Override
		public int getCount() {
			// The page count equals the number of banners, so an empty list produces no pages.
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses a queued page when one exists, so inflation happens only while the queue is
			// empty: the first two pages get ids 100 and 101, and a page destroyed later is handed
			// back here unchanged.
			View mage = views.poll();
			if (mage == null) {
				mage = this.lay.inflate(R.layout.news_gallery_page, null);
				mage.setId(count++);
			}
			ImageView iv = (ImageView) mage.findViewById(R.id.mage);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// The listener is set again every time because a reused view still carries the
			// previous position's listener. It opens HomeWebActivity only when the banner has a
			// non-empty url.
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!StringUtils.isEmpty(data.get(position).getUrl())) {
						Intent it = new Intent(context, HomeWebActivity.class);
						it.putExtra("url", data.get(position).getUrl());
						context.startActivity(it);
					}
				}
			});
			ImageManager.getInstance().displayImage(
					Utils.getImageUrl(data.get(position).getImage_filename()),
					iv, ImageManager.getViewsHeadOptions());
			container.addView(mage);
			return mage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View mage = (View) object;
			// Queues the view for reuse before detaching it from the container, so instantiateItem
			// can pick it up on the next call.
			views.add(mage);
			Log.d("** des", mage.getId() + "  id" + " size " + views.size());
			container.removeView(mage);
		}

	}
	
	@Override
	public void onClick(View v) {
		// All menu rows share this listener and are told apart by view id; the rows either start
		// their activity directly or through UIManager.switcher.
		switch (v.getId()) {
		case R.id.action_sheet_cancle:
			dialog.dismiss();
			break;
		case R.id.user_tv_bank:
			startActivity(new Intent(getActivity(), CreditSetActivity.class));
			break;
		case R.id.user_tv_email:
			UIManager.switcher(fa,InnerMessageActivity.class);
			break;
		case R.id.user_tv_setting:
			UIManager.switcher(getActivity(),AccountSecurityActivity.class);
			break;
		case R.id.user_tv_pay:
			startActivity(new Intent(getActivity(), LianLianPayActivity.class));
			
			break;
		case R.id.user_tv_withdraw:
			startActivity(new Intent(getActivity(), WithdrawCashActivity.class));
			
			break;
		case R.id.user_tv_packet:
			startActivity(new Intent(getActivity(), HotPackageActivity.class));
			
			break;
		case R.id.user_tv_deal:
			startActivity(new Intent(getActivity(), FundRecordActivity.class));
			
			break;
		case R.id.user_tv_upload:
			startActivity(new Intent(getActivity(), AccountInfoNewActivity.class));
			
			break;
		case R.id.user_tv_money:
			startActivity(new Intent(getActivity(), FinancialRecordsActivity.class));
			
			break;
		case R.id.user_tv_check:
			startActivity(new Intent(getActivity(), FinancialBillActivity.class));
			
			break;
		case R.id.user_tv_invent:
			UIManager.switcher(getActivity(),InventingFriendActivity.class);
			break;
		// 退出登录
		case R.id.user_tv_login_exit:
			// Builds the logout action sheet. Its confirm button broadcasts
			// "com.prilera.android.login_out", clears the stored lock pattern, opens LoginActivity
			// and finishes the host activity.
			final View viewLoginExit = View.inflate(getActivity(),R.layout.layout_action_sheet_exit, null);
			menuDialog = UIManager.getActionSheet(getActivity(), viewLoginExit);
			menuDialog.show();
			TextView exit_ok_bt = (TextView) menuDialog.getWindow().findViewById(R.id.exit_ok_bt);
			exit_ok_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().sendBroadcast(new Intent("com.prilera.android.login_out"));
	                BaseApplication app = BaseApplication.getInstance();
	                app.getLockPatternUtils().clearLock();
	                startActivity(new Intent(getActivity(), LoginActivity.class));
	                getActivity().finish();
				}
			});
			break;
		case	R.id.user_tv_score_purchase:
			UIManager.switcher(fa,ScorePurchaseActivity.class);
			break;
		default:
			break;
		}
		
	}

	// Returning to the screen re-reads the cached user and requests fresh account data each time.
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	// A result of -1 runs initData here and again at the end, so success sends two requests; any
	// other code still sends the final one.
	@Override
	public void refresh(final int error, final String msg) {
		if (error == -1) {
			initData();
		}
		// Feedback is shown only when isManually is set: a toast on success, the login dialog for
		// -2 or -4, and otherwise the server message.
		if (isManually) {
			isManually = false;
			if (error == -1) {
				Toast.makeText(fa, "已更新至最新数据",Toast.LENGTH_SHORT).show();
			} else if (error == -2 || error == -4) {
				UIManager.getLoginDialog(fa, R.string.please_login_expired);
			} else {
				Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();
			}
		}
		initData();
	}
	   // Leaves the label prefix as it is and sets the remainder (currency sign and amount) in
	   // 19dp, converted to pixels; score must be a prefix of scoreNum so that its length is a
	   // valid span start.
	   private Spannable spanTextView(String score,String scoreNum) {
		   Spannable spannable = new SpannableString(scoreNum);
	      spannable.setSpan(new AbsoluteSizeSpan(ExConvert.getInstance().getDip2Px(fa,19)), score.length() ,scoreNum.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	      return spannable;
	   }
	   // Same split as spanTextView, but the amount part is 22dp and coloured with ss_ffb31a,
	   // which sets the total balance apart from the other two figures.
	   private Spannable spanTextColorView(String score,String scoreNum) {
		   Spannable spannable = new SpannableString(scoreNum);
	      spannable.setSpan(new AbsoluteSizeSpan(ExConvert.getInstance().getDip2Px(fa,22)), score.length() ,scoreNum.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
	      spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ss_ffb31a)) , score.length() ,scoreNum.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	      return spannable;
	   }
	// Builds the URL from paraMap and queues a request with no JSON body, which Volley sends as
	// GET; it relies on initData having created requen first.
	private void requestData(){

			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null, successLisen, errListen);
			requen.add(request);
			

	}
}
