/*
 * Shows the logged-in user's account page: name, avatar and three money totals read from the
 * application's user object, plus buttons that open other activities. initData fills the views and
 * is rerun from onCreateView, onResume and refresh; if the user is not logged in, it sends the
 * host to LoginActivity and finishes it instead. Updates come from two places: a broadcast or the
 * toolbar refresh icon calls UserRefreshManager.loginVerify, whose outcome arrives in refresh.
 * Changing the avatar passes a camera or album result through handler to an upload request, whose
 * reply in uploadComplete updates the user and triggers a refresh.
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.activity.AccountInfoActivity;
import com.prilera.android.activity.AccountSecurityActivity;
import com.prilera.android.activity.CreditSetActivity;
import com.prilera.android.activity.FinancialBillActivity;
import com.prilera.android.activity.FinancialRecordsActivity;
import com.prilera.android.activity.FundRecordActivity;
import com.prilera.android.activity.HotPackageActivity;
import com.prilera.android.activity.InnerMessageActivity;
import com.prilera.android.activity.InventingFriendActivity;
import com.prilera.android.activity.LoginActivity;
import com.prilera.android.activity.ToolkitActivity;
import com.prilera.android.activity.WithdrawCashActivity;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.lianlian.LianLianPayActivity;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.L;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.manager.UserRefreshManager.Refresh;
import com.prilera.android.widget.ExConvert;
import com.prilera.android.widget.RoundImageView;
import com.prilera.android.widget.SSImageUtil;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

/**
 * HandlerLeak is suppressed because both Handler fields are anonymous inner classes that keep a
 * reference to this fragment; their messages drive the avatar upload chain.
 */
@SuppressLint("HandlerLeak")
public class UserInformationFragment extends BaseFragment2 implements OnClickListener, Refresh {
    /**
     * Host activity cast in onAttach; initData, the handlers and refresh use it instead of
     * getActivity(), and nothing here clears it after detach.
     */
    public FragmentActivity fa;
    private TextView mLoginExit,// 注销
            mUserAccountTotal,// 总资产
            mUserAccountFreeze,// 冻结资金
            mUserAccountUse,// 可用资金
            mUserUpload,// 实名认证
            mUserPackage,// 红包
            mUserCheck,// 债权
            mUserDeal,// 成交中
            mUserMoney,// 交易
            mUserPay,// 充值
            mUserWithdraw,// 提现
            mUserInvent,// 邀请好友
            mUserName;// 用户名
    private ImageView mUserCalculate,// 计算器
            mUserBank,// 绑定银行卡
            mUserHumanResource,// 人力资源
            mUserSetting,// 设置
            mUserEmail;// 站内信
    private RoundImageView mUserImageIcon;// 头像
    private Dialog dialog;// 头像类型选择
    private Dialog menuDialog; // 退出登录菜单
    /**
     * True between a tap on the toolbar refresh icon and the next refresh() callback; it blocks
     * repeat taps while a check runs and decides whether refresh() gives feedback.
     */
    private boolean isManually = false;
    /**
     * File name of the last uploaded avatar, as returned in the upload reply.
     */
    private String imghead;
    /**
     * Snapshot of the application's user, reread by initData and the avatar click; uploadComplete
     * writes the new avatar name into it.
     */
    private User user;
    // 接收刷新用户信息广播
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            L.d("刷新用户信息：");
            UserRefreshManager.getInstance().loginVerify(context);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(
                R.layout.layout_user_information,
                container,
                false);
        mLoginExit = (TextView) view.findViewById(R.id.user_tv_login_exit);
        mUserPay = (TextView) view.findViewById(R.id.user_tv_pay);
        mUserWithdraw = (TextView) view.findViewById(R.id.user_tv_withdraw);
        mUserInvent = (TextView) view.findViewById(R.id.user_tv_invent);
        mUserName = (TextView) view.findViewById(R.id.user_tv_person_username);
        mUserBank = (ImageView) view.findViewById(R.id.user_tv_bank);
        mUserImageIcon = (RoundImageView) view.findViewById(R.id.user_iv_circle_icon);
        mUserAccountTotal = (TextView) view.findViewById(R.id.user_tv_account_money);
        mUserAccountFreeze = (TextView) view
                .findViewById(R.id.user_tv_account_money_freeze);
        mUserAccountUse = (TextView) view
                .findViewById(R.id.user_tv_account_money_use);
        mUserHumanResource = (ImageView) view
                .findViewById(R.id.user_tv_human_resource);
        mUserCalculate = (ImageView) view.findViewById(R.id.user_tv_calculate);
        mUserEmail = (ImageView) view.findViewById(R.id.user_tv_email);
        mUserUpload = (TextView) view.findViewById(R.id.user_tv_upload);
        mUserSetting = (ImageView) view.findViewById(R.id.user_tv_setting);
        mUserPackage = (TextView) view.findViewById(R.id.user_tv_packet);
        mUserCheck = (TextView) view.findViewById(R.id.user_tv_check);
        mUserDeal = (TextView) view.findViewById(R.id.user_tv_deal);
        mUserMoney = (TextView) view.findViewById(R.id.user_tv_money);
        // Every button, including the avatar, uses this fragment as listener, so onClick
        // dispatches on the view id.
        mLoginExit.setOnClickListener(this);
        mUserPay.setOnClickListener(this);
        mUserWithdraw.setOnClickListener(this);
        mUserImageIcon.setOnClickListener(this);
        mUserHumanResource.setOnClickListener(this);
        mUserCalculate.setOnClickListener(this);
        mUserEmail.setOnClickListener(this);
        mUserUpload.setOnClickListener(this);
        mUserSetting.setOnClickListener(this);
        mUserPackage.setOnClickListener(this);
        mUserCheck.setOnClickListener(this);
        mUserDeal.setOnClickListener(this);
        mUserMoney.setOnClickListener(this);
        mUserBank.setOnClickListener(this);
        mUserInvent.setOnClickListener(this);
        // initData runs before the view is returned; it reads the views found above and the host's
        // toolbar icon, so fa must already be set by onAttach.
        initData();
        // Registers this fragment with UserRefreshManager so its refresh(int, String) receives
        // login-check and upload results.
        UserRefreshManager.getInstance().addView(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach so later callbacks can use it; the cast fails if the host
        // is not a FragmentActivity.
        fa = (FragmentActivity) activity;
        super.onAttach(activity);
        IntentFilter refreshIntentFiter = new IntentFilter(
                "com.prilera.android.refresh_user");
        // Paired with unregisterReceiver in onDetach. Any "com.prilera.android.refresh_user"
        // broadcast triggers a login check, which reports back through refresh().
        getActivity().registerReceiver(mRefreshReceiver, refreshIntentFiter);
    }

    @Override
    public void onDetach() {
        // 注销广播
        try {
            getActivity().unregisterReceiver(mRefreshReceiver);
            // Nulls the support Fragment's private child fragment manager, so a later attach
            // builds a fresh one instead of keeping one bound to the old host. A support library
            // without the field has nothing to reset; an inaccessible field fails the detach.
            final Field f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
            f.set(this, null);
        } catch (NoSuchFieldException e) {
            // 没有子 Fragment 管理器，无需重置
        } catch (IllegalAccessException e) {
            // Only an access failure is rethrown, turning the detach into a crash; super.onDetach
            // is then skipped.
            throw new RuntimeException(e);
        }

        super.onDetach();
    }

    // 初始化数据
    private void initData() {
        // The user is reread on each call, so changes made elsewhere in the application show up on
        // resume or refresh.
        BaseApplication base = (BaseApplication) fa.getApplication();
        user = base.getUser_2();
        // isAdded guards the view updates; a logged-in user with the fragment not attached gets
        // nothing shown or wired.
        if (user.isLogged()) {
            if (isAdded()) {
                mUserName.setText(user.getUsername());
                SSImageUtil.getInstance().getImageLoader().displayImage(PersonUtils.getImgPath(user.getHeadImg()), mUserImageIcon);

                String AccountTotal = fa.getResources().getString(R.string.user_account_money);
                // Always two decimals, at least one integer digit and no grouping: 1234.5 becomes
                // 1234.50 and 0 becomes 0.00.
                DecimalFormat df = new DecimalFormat("#########0.00");
                String AccountTotalNum = fa.getResources().getString(R.string.user_account_money)
                        + "￥" + df.format(user.getAccountAmount());
                // The plain label is passed separately so spanTextView can enlarge only the
                // currency sign and amount that follow it.
                mUserAccountTotal.setText(spanTextView(AccountTotal, AccountTotalNum));
                String AccountUse = fa.getResources().getString(R.string.user_account_money_use);
                String AccountUseNum = fa.getResources().getString(R.string.user_account_money_use)
                        + "￥" + df.format(user.getAvailableBalance());
                mUserAccountUse.setText(spanTextView(AccountUse, AccountUseNum));
                String AccountFreeze = fa.getResources().getString(R.string.user_account_money_freeze);
                String AccountFreezeNum = fa.getResources().getString(R.string.user_account_money_freeze)
                        + "￥" + df.format(user.getInvest_amount());
                mUserAccountFreeze.setText(spanTextView(AccountFreeze, AccountFreezeNum));
                // The refresh icon lives in the host activity's layout, not in this fragment's
                // view; each initData call replaces its listener.
                fa.findViewById(R.id.top_right_icon3).setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (isManually == false) {
                            isManually = true;
                            // The result of this check comes back through refresh(), which clears
                            // isManually; until then further taps are ignored.
                            UserRefreshManager.getInstance().loginVerify(getActivity());
                            Animation operatingAnim = AnimationUtils.loadAnimation(fa, R.anim.update_loading_progressbar_anim);
                            LinearInterpolator lir = new LinearInterpolator();
                            operatingAnim.setInterpolator(lir);
                            fa.findViewById(R.id.top_right_icon3).startAnimation(operatingAnim);
                        }
                    }
                });
                // Stops the spin started by a manual refresh; since refresh() ends by calling
                // initData, the animation lasts until the check reports back. On ordinary loads
                // there is nothing to stop.
                fa.findViewById(R.id.top_right_icon3).clearAnimation();
            }
        } else {
            // Not logged in: the refresh icon is hidden and the host is replaced by LoginActivity,
            // so none of the account views are filled.
            fa.findViewById(R.id.top_right_icon3).setVisibility(View.GONE);
            // 未登录，跳转登录页
            Intent i = new Intent(fa, LoginActivity.class);
            startActivity(i);
            fa.finish();
        }

    }


    /**
     * Handles clicks from this fragment's buttons and, by id, from the avatar action sheet built
     * here; ids not listed reach default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_iv_circle_icon:
                BaseApplication base = (BaseApplication) fa.getApplication();
                user = base.getUser_2();
                // Login state is reread at click time; an expired session gets the login dialog
                // instead of the photo choices.
                if (user.isLogged()) {
                    View view = View.inflate(getActivity(),
                            R.layout.layout_actionsheet,
                            null);
                    // dialog is only assigned here, so the three action-sheet cases below depend
                    // on the avatar having been tapped first.
                    dialog = UIManager.getActionSheetNew(getActivity(), this, view);
                    dialog.show();
                } else {
                    UIManager.getLoginDialog(getActivity(), R.string.please_login_expired);
                }
                break;
            case R.id.action_sheet_cancle:
                dialog.dismiss();
                break;
            case R.id.action_take:
                MediaManager.getPhotoFromCamera(getActivity());
                dialog.dismiss();
                break;
            case R.id.action_pick:
                MediaManager.getPhotoFromAlbum(getActivity());
                dialog.dismiss();
                break;
            case R.id.user_tv_bank:// 绑定银行卡
                startActivity(new Intent(getActivity(), CreditSetActivity.class));
                break;
            case R.id.user_tv_calculate:// 计算器
                startActivity(new Intent(getActivity(),ToolkitActivity.class));
                break;
            case R.id.user_tv_email:
                // 站内信
                UIManager.switcher(fa, InnerMessageActivity.class);
                break;
            case R.id.user_tv_setting:
                // 账户安全
                UIManager.switcher(getActivity(), AccountSecurityActivity.class);
                break;
            case R.id.user_tv_pay:// 充值 连连支付
                startActivity(new Intent(getActivity(), LianLianPayActivity.class));
                break;
            case R.id.user_tv_withdraw:// 提现
                startActivity(new Intent(getActivity(), WithdrawCashActivity.class));
                break;
            case R.id.user_tv_packet:// 红包
                startActivity(new Intent(getActivity(), HotPackageActivity.class));
                break;
            case R.id.user_tv_deal:// 交易
                startActivity(new Intent(getActivity(), FundRecordActivity.class));
                break;
            case R.id.user_tv_upload:// 实名认证
                startActivity(new Intent(getActivity(), AccountInfoActivity.class));
                break;
            case R.id.user_tv_money:// 商品交易
                startActivity(new Intent(getActivity(), FinancialRecordsActivity.class));
                // return acts like break here, since nothing follows the switch.
                return;
            case R.id.user_tv_check:// 标的
                startActivity(new Intent(getActivity(), FinancialBillActivity.class));
                return;
            case R.id.user_tv_invent:
                UIManager.switcher(getActivity(), InventingFriendActivity.class);
                return;
            case R.id.user_tv_login_exit:
                View viewLoginExit = View.inflate(getActivity(), R.layout.layout_action_sheet_exit, null);
                menuDialog = UIManager.getActionSheet(getActivity(), viewLoginExit);
                menuDialog.show();
                TextView exit_ok_bt = (TextView) menuDialog.getWindow().findViewById(R.id.exit_ok_bt);
                // Confirming logout clears the application's lock pattern, opens LoginActivity and
                // finishes the host activity.
                exit_ok_bt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        BaseApplication app = BaseApplication.getInstance();
                        app.getLockPatternUtils().clearLock();
						startActivity(new Intent(getActivity(), LoginActivity.class));
						getActivity().finish();
                    }
                });
                return;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so balances and avatar reflect changes made in activities
        // opened from this page.
        initData();
    }

    /**
     * Callback from UserRefreshManager. -1 reloads the data; with a manual refresh pending, -1
     * toasts an up-to-date message, -2 or -4 shows the expired-login dialog and any other code
     * toasts msg. For example, error -3 after a tap toasts msg and clears isManually. initData
     * runs again at the end in every case, which also stops the icon's spin, so on -1 it runs
     * twice.
     */
    public void refresh(int error, String msg) {
        if (error == -1) {
            initData();
        }
        if (isManually) {
            isManually = false;
            if (error == -1) {
                Toast.makeText(fa, "已更新至最新数据", Toast.LENGTH_SHORT).show();
            } else if (error == -2 || error == -4) {
                UIManager.getLoginDialog(fa, R.string.please_login_expired);
            } else {
                Toast.makeText(fa, msg, Toast.LENGTH_SHORT).show();
            }
        }
        initData();
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 and 1 are forwarded; MediaManager gets handler, whose what 3
        // message carries the image to upload.
        if (requestCode==0 || requestCode==1) {
            MediaManager.onActivityResult(fa, handler, requestCode, resultCode, data);
        }
    }

    /**
     * Acts only on what 3, where msg.obj is the image as a String; it is uploaded for the current
     * user's id, with uploadComplete receiving the reply.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String image = (String) msg.obj;
                BaseApplication ba = (BaseApplication) fa.getApplication();
                DataHandler.sendUploadheadRequest(fa, false, uploadComplete, image, "1", ba.getUser_2().getId() + "");
            }
        }
    };
    /**
     * Upload reply: on what 200 the returned file name is shown as the avatar, stored in user and
     * followed by a -1 refresh through UserRefreshManager. msg.obj is shown as a toast for every
     * reply, success or not.
     */
    private Handler uploadComplete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                imghead = msg.getData().getString("filename");
                ImageManager.getInstance().displayImage(imghead, mUserImageIcon, ImageManager.getNewsHeadOptions());
                user.setHeadImg(msg.getData().getString("filename"));
                UserRefreshManager.getInstance().refresh(-1, "");
            }
            ToastManager.show(fa, msg.obj.toString());
        }
    };

    /**
     * Wraps scoreNum and enlarges everything after the first score.length() characters to 16dp, so
     * scoreNum must start with score. For a 5-character label followed by ￥12.00, the span covers
     * indices 5 to 11, the currency sign and the amount.
     */
    private Spannable spanTextView(String score, String scoreNum) {
        Spannable spannable = new SpannableString(scoreNum);
        spannable.setSpan(
                new AbsoluteSizeSpan(ExConvert.getInstance().getDip2Px(fa, 16.0F)),
                score.length(),
                scoreNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
