/*
 * Shows the details of one loan listing and lets the user act on it. init reads the page type from
 * the intent extras and labels the main button. setRequest runs when the load status box is
 * clicked and asks the server for the listing. initListen passes a reply with error code -1 to
 * initData, which fills the header, progress, reward, history and audit views, may start a
 * one-second countdown through dateHandler, and then requests the borrower profile that
 * initDataBorrower shows. All handlers share the mData map built from the listing reply: follow
 * and collect replies write ids back into it, and onClick adds keys to it before handing it to the
 * next screen.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.media.UMImage;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.AuditSubjectAdapter;
import com.prilera.android.adapter.CompanyInfoAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AccountInfo;
import com.prilera.android.entity.CBOAuditDetails;
import com.prilera.android.entity.City;
import com.prilera.android.entity.CompanyInfo;
import com.prilera.android.entity.NameId;
import com.prilera.android.entity.User;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.ShareManager;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.view.ExpandableTextView;
import com.prilera.android.view.ListViewForScrollView;
import com.prilera.android.view.LoadStatusBox;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.SSProgressDegree;
import com.prilera.android.widget.Util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标详情activity
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class InvestDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    // Created once by dateHandler and fired every second; the handler cancels it when the
    // remaining seconds reach zero.
    private Timer timer;
    // Parsed from the remainTime field of mData with the pattern yyyy-MM-dd HH:mm:ss; it stays
    // null when that text does not parse.
    private Date remainDate; //结束时间
    // Remaining seconds until remainDate. dateHandler computes it once, each timer tick lowers it
    // by one, and the display splits it into days, hours, minutes and seconds.
    private long daterange;

    // Header row of the borrower section; a click flips isBorrowerInfo. It starts hidden, and
    // initData shows it only for listings whose bid number does not start with B.
    private LinearLayout invest_details_borrowUser;

    private LinearLayout invest_invest_company; // 投资机构
    private LinearLayout invest_invest_introduce; //投标介绍
    private LinearLayout invest_invest_security; // 担保方

    // Each of these five flags belongs to one section. true keeps the section body GONE and shows
    // the expand arrow; false shows the body and the collapse arrow. All start true, so findViews
    // collapses every section and the first click opens it.
    private boolean isBorrowerInfo = true;  //借款人信息是否展开
    private boolean isIntroduce = true;   //投标介绍是否展开
    private boolean isSecurity = true;  //担保方是否展开
    private boolean isVisible = true; // 投资机构是否展开
    private boolean isAuditSubjects = true; // 审核主体信息是否展开

    // Shows loading, success or failure for the listing request. A click on it reaches setRequest
    // through onClick, and initData marks it successful before filling the views.
    private LoadStatusBox loadbox;

    /** 标的详情数据 */
    private Map<String, Object> mData;

    private Dialog mDialog;

    // The single Volley queue made in init; the listing, borrower profile, follow and collect
    // requests are all added to it.
    private RequestQueue requen;

    private TextView mButton;

    // Built in dateHandler on the main thread, so the timer ticks, which start on the Timer's own
    // thread, are handled where views may be changed.
    private Handler handler;

    private ImageView top_right_arrow; //右上角图标

    //投资机构
    private TextView invest_tv_company_arrow;
    // 投资人介绍
    private TextView invest_tv_introduce_arrow;
    //投资机构详情
    private TextView invest_company_detail;
    // 担保介绍
    private TextView invest_tv_security_arrow;
    //审核主体
    private TextView audit_subjects_item_arrow;
    //借款人记录和账单
    private TextView borrower_records_bill_person_arrow;

    private TextView invest_money_already;

    //借款人记录和账单
    private View borrower_records_bill_person;
    private View invest_tv_invest_company;
    private View invest_tv_introduce;
    private View invest_tv_security;
    //审核主体信息
    private View audit_subjects_item;

    private ListViewForScrollView company_info_list; // 用于投资机构的listview，解决scrollview嵌套listview的问题

    private ListViewForScrollView audit_subjects_list; //审核主体的listview

    /**
     * 用于投资机构的listview的适配器
     */
    private CompanyInfoAdapter companyInfoAdapter;
    // Collects the CompanyInfo entries parsed from the listing's extras array before they go to
    // companyInfoAdapter; initData only appends to it.
    public List<CompanyInfo> newlistInvest; //CompanyInfo的list，对应投资机构的内容

    /** 用于审核主体的适配器 */
    private AuditSubjectAdapter auditSubjectAdapter;

    private String TAG = "InvestDetailsActivity";

    /** 认证信息 */
    List<Map<String, Object>> data;

    private TextView invest_details_title;
    private TextView invest_details_state;
    private TextView invest_details_money;
    private TextView invest_details_annualRate;
    private TextView item_tv_invest_flag;  //首 商 标签

    private TextView invest_details_rate;
    private TextView invest_details_deadline;
    private TextView invest_details_paymentMode;
    private TextView invest_details_remainTime;
    private TextView invest_progress_text;
    private SSProgressDegree invest_progress;

    private TextView borrower_info_name;
    private TextView borrower_info_sex;
    private TextView borrower_info_age;
    private TextView borrower_info_marriage;
    private TextView borrower_info_proof;
    private TextView borrower_info_address;
    private TextView borrower_info_culture;
    private TextView borrower_info_house;
    private TextView borrower_info_car;

    /**页面类型,用于区分投标详情的来源*/
    private int pageType;
    // Intent extra key for the caller's page type. The type labels the main button in init, hides
    // parts of the page in initData and picks the target screen when the main button is pressed; a
    // missing extra means PAGE_TYPE_DEFAULT.
    public static final String PAGE_TYPE = "page_type"; //页面类型的
    public static final int PAGE_TYPE_DEFAULT = 0;
    public static final int PAGE_TYPE_BORROW_REVIEW = 1;
    public static final int PAGE_TYPE_BORROW_DATA = 2;
    public static final int PAGE_TYPE_BORROW_BILL = 3;
    public static final int PAGE_TYPE_FINANCIAL_BILL = 4;


    /** 标的状态 */
    private int status;

    /** 是否需要更新 */
    private boolean isUpdate;

    // The layout is set before super.onCreate runs, so every view lookup made from then on finds
    // its views. The title bar gets a back action and a share action.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invest_details_new);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, R.string.invest_detail_title, true,
                0, R.string.tv_back, R.string.news_detail_share);
        // The main content stays invisible until initData shows it after a successful reply, so
        // half-filled views are never seen.
        findViewById(R.id.invest_details_mc).setVisibility(View.INVISIBLE);
    }

    // Looks up every view the page uses and attaches this activity as click listener to the
    // section headers, share and record rows. It also sets the collapsed and hidden defaults that
    // initData and onClick later change. The audit-subject row click reads the field data, which
    // is filled only at the end of initData.
    @Override
    protected void findViews() {
        super.findViews();
        // Created here, before any reply can arrive, so initData can append to it.
        newlistInvest = new ArrayList<CompanyInfo>(); //投资机构内容
        top_right_arrow = (ImageView) findViewById(R.id.top_right_arrow);
        //投资机构
        invest_tv_company_arrow = (TextView) findViewById(R.id.invest_tv_company_arrow);
        //投资人介绍
        invest_tv_introduce_arrow = (TextView) findViewById(R.id.invest_tv_introduce_arrow);
        // 担保介绍
        invest_tv_security_arrow = (TextView) findViewById(R.id.invest_tv_security_arrow);
        //投资机构详情
        invest_company_detail = (TextView) findViewById(R.id.invest_company_detail);
        // The free-text company description stays hidden unless initData finds an extras entry
        // whose field id is 7.
        invest_company_detail.setVisibility(View.GONE);

        //审核主体
        audit_subjects_item_arrow = (TextView) findViewById(R.id.audit_subjects_item_arrow);
        //借款人记录和账单
        borrower_records_bill_person_arrow = (TextView) findViewById(R.id.borrower_records_bill_person_arrow);
        //已投金额
        invest_money_already = (TextView) findViewById(R.id.invest_money_already);

        //添加投资机构监听
        invest_invest_company = (LinearLayout) findViewById(R.id.invest_invest_company);
        invest_invest_company.setOnClickListener(this);

        invest_tv_invest_company = findViewById(R.id.invest_tv_invest_company);
        //借款人记录和账单
        borrower_records_bill_person = findViewById(R.id.borrower_records_bill_person);
        invest_tv_introduce = findViewById(R.id.invest_tv_introduce);
        invest_tv_security = findViewById(R.id.invest_tv_security);
        //审核主体信息
        audit_subjects_item = findViewById(R.id.audit_subjects_item);
        // These list views are sized for use inside a scroll view, so every row is laid out and
        // nothing scrolls on its own.
        company_info_list = (ListViewForScrollView) findViewById(R.id.company_info_list);
        audit_subjects_list = (ListViewForScrollView) findViewById(R.id.audit_subjects_list);
        // 审核主体：与 AuditSubjectsActivity 相同，不可见的一行不打开，其余打开其证明
        audit_subjects_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose isVisible value is missing or true opens the preview. Only an
                // explicit Boolean false is skipped, since Boolean.FALSE.equals(null) is false.
                if (!Boolean.FALSE.equals(data.get(position).get("isVisible"))) {
                    UIManager.switcher(InvestDetailsActivity.this, CertificatePreviewActivity.class, data.get(position));
                }
            }
        });

        // 默认投资机构,投资人介绍，担保介绍，审核主体和借款人信息均不显示
        if (isVisible) {
            // Every flag is true at this point, so each section body below starts GONE, which
            // matches the expand arrow state that onClick assumes.
            invest_tv_invest_company.setVisibility(View.GONE);
        }

        if (isSecurity) {
            invest_tv_security.setVisibility(View.GONE);
        }

        if (isIntroduce) {
            invest_tv_introduce.setVisibility(View.GONE);
        }

        if (isAuditSubjects) {
            audit_subjects_item.setVisibility(View.GONE);
        }

        if (isBorrowerInfo){
            borrower_records_bill_person.setVisibility(View.GONE);
        }

        // 添加投资人介绍的监听
        invest_invest_introduce = (LinearLayout) findViewById(R.id.invest_invest_introduce);
        invest_invest_introduce.setOnClickListener(this);

        //借款人详情
        invest_details_borrowUser = (LinearLayout) findViewById(R.id.invest_details_borrowUser);
        invest_details_borrowUser.setOnClickListener(this);
        // Stays hidden until initData knows the bid type.
        invest_details_borrowUser.setVisibility(View.GONE);


        // 添加担保介绍的监听
        invest_invest_security = (LinearLayout) findViewById(R.id.invest_invest_security);
        invest_invest_security.setOnClickListener(this);

        //标题
        invest_details_title = (TextView) findViewById(R.id.invest_details_title);
        invest_details_state = (TextView) findViewById(R.id.invest_details_state);//进度区的标题
        invest_details_money = (TextView) findViewById(R.id.invest_borrow_money);
        invest_details_annualRate = (TextView) findViewById(R.id.invest_details_annualRate);
        //首 商 标签
        item_tv_invest_flag = (TextView) findViewById(R.id.item_tv_invest_flag);
        invest_details_rate = (TextView) findViewById(R.id.invest_details_rate);
        invest_details_deadline = (TextView) findViewById(R.id.invest_details_deadline);
        invest_details_paymentMode = (TextView) findViewById(R.id.invest_details_paymentMode);   //还款方式
        invest_details_remainTime = (TextView) findViewById(R.id.invest_details_remainTime);
        invest_progress_text = (TextView) findViewById(R.id.invest_progress_text);
        invest_progress = (SSProgressDegree) findViewById(R.id.invest_progress);

        //右上角图标添加监听
        findViewById(R.id.top_right_ll).setOnClickListener(this);
        // The top-right icon becomes a share icon; its click builds the share link in onClick.
        top_right_arrow.setImageResource(R.drawable.top_share_arrow);

        //借款人记录和账单
        findViewById(R.id.borrower_records_bill).setOnClickListener(this);

        //审核主体
        findViewById(R.id.invest_audit_subjects).setOnClickListener(this);

        mButton = (TextView) findViewById(R.id.invest_bt);

        // expandableTextView setTitle
        TextView sample3 = (TextView) findViewById(R.id.sample3)
                .findViewById(R.id.expandable_title);
        // Titles for three expandable blocks: sample3 carries the audit opinion, sample4 the
        // borrower history and sample5 the bid reward, each filled in initData.
        sample3.setText("CBO风控体系审核");
        TextView sample4 = (TextView) findViewById(R.id.sample4)
                .findViewById(R.id.expandable_title);
        sample4.setText("历史记录");
        TextView sample5 = (TextView) findViewById(R.id.sample5)
                .findViewById(R.id.expandable_title);
        sample5.setText("投标奖励");

        // 展开文本的默认内容
        ((ExpandableTextView) findViewById(R.id.sample3).findViewById(
                R.id.expand_text_view)).setText("　");
        ((ExpandableTextView) findViewById(R.id.sample4).findViewById(
                R.id.expand_text_view)).setText("　");
        ((ExpandableTextView) findViewById(R.id.sample5).findViewById(
                R.id.expand_text_view)).setText(" ");


        //公司信息列表
        companyInfoAdapter = new CompanyInfoAdapter(this);
        // The adapter starts empty; initData adds the parsed company entries and then notifies it.
        company_info_list.setAdapter(companyInfoAdapter);

        //CBO风控体系
        findViewById(R.id.sample3).setVisibility(View.GONE);
        //历史记录
        findViewById(R.id.sample4).setVisibility(View.GONE);

        //借款人信息
        borrower_info_name = (TextView) findViewById(R.id.borrower_info_name);
        borrower_info_sex = (TextView) findViewById(R.id.borrower_info_sex);
        borrower_info_age = (TextView) findViewById(R.id.borrower_info_age);
        borrower_info_marriage = (TextView) findViewById(R.id.borrower_info_marriage);
        borrower_info_proof = (TextView) findViewById(R.id.borrower_info_proof);
        borrower_info_address = (TextView) findViewById(R.id.borrower_info_address);
        borrower_info_culture = (TextView) findViewById(R.id.borrower_info_culture);
        borrower_info_house = (TextView) findViewById(R.id.borrower_info_house);
        borrower_info_car = (TextView) findViewById(R.id.borrower_info_car);


    }

    // Needs mButton and the load box, so findViews must have run first. A page type without a case
    // leaves the button's layout text as it is.
    @Override
    protected void init() {
        super.init();

        // Without extras, pageType keeps its field default 0, which equals PAGE_TYPE_DEFAULT.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageType = bundle.getInt(PAGE_TYPE, PAGE_TYPE_DEFAULT);
        }
        // The review and data pages share one label, and the borrow and financial bill pages share
        // another.
        switch (pageType) {
            case PAGE_TYPE_BORROW_REVIEW:
                mButton.setText(R.string.invest_detail_btn_data);
                break;
            case PAGE_TYPE_BORROW_DATA:
                mButton.setText(R.string.invest_detail_btn_data);
                break;
            case PAGE_TYPE_BORROW_BILL:
                mButton.setText(R.string.invest_detail_btn_bill);
                break;
            case PAGE_TYPE_FINANCIAL_BILL:
                mButton.setText(R.string.invest_detail_btn_bill);
                break;
        }

        // One queue for the activity's lifetime; every request below goes into it.
        requen = Volley.newRequestQueue(this);
        loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
        loadbox.setOnClickListener(this);
        // Only the loading state is shown here; the listing request itself is sent from setRequest
        // when the box is clicked.
        loadbox.loading();

    }

    // 主请求
    public void setRequest() {
        // Action code 11 asks for the listing's details. The listing id comes from the borrowId
        // extra; when there are no extras, borrowId stays null and the string concatenation sends
        // it as the text null.
        Map<String, String> p = DataHandler.getParameters(this, "11"); // 标的详情请求
        Bundle bundle = getIntent().getExtras();
        Object borrowId=null;
        if(bundle!=null){
        borrowId = bundle.get("borrowId");
        }
        Log.d("way", "**** invest ID " + borrowId
                + " ***** pageType: " + pageType + " *****");
        p.put("borrowId", borrowId + "");

        // The current user's id goes with every listing request; setRequest does not check whether
        // the user is logged in.
        p.put("userId", BaseApplication.getInstance().getUser_2().getId() + "");
        // Replies go to initListen, and network errors go to DataHandler's error listener, which
        // also receives the load box.
        JsonObjectRequest request = new JsonObjectRequest(DataHandler
                .getBuildUrl(p), null, initListen, DataHandler.getEor(this,
                loadbox));
        requen.add(request);

    }

    /** 标的详情回调 */
    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        // Error code -2 means the session expired: the login dialog opens and the box shows
        // failure. Code -1 is the success value and hands the whole reply to initData. Any other
        // code shows the server message in a toast and marks the box failed; a later click on the
        // box runs setRequest again.
        @Override
        public void onResponse(JSONObject jobj) {
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
                loadbox.failed();
            } else if (JSONManager.getError(jobj) == -1) {

                InvestDetailsActivity.this.initData(jobj);

            } else {
                loadbox.failed();
                Toast.makeText(InvestDetailsActivity.this,
                        JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();

            }

        }

    };

    // Fills the page from one listing reply and then requests the borrower profile. A
    // JSONException while reading the reply ends the filling at that point and skips the
    // audit-subject list. The listeners and the borrower request after the try block still run in
    // that case.
    @SuppressWarnings("deprecation")
    protected void initData(JSONObject jobj) {

        Log.i(TAG, jobj.toString());

        try {
            // Returning here skips everything below, including the listeners and the borrower
            // request.
            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
                return;
            } else {
                // The main content appears, and the load box reports success, before the fields
                // are read.
                findViewById(R.id.invest_details_mc).setVisibility(View.VISIBLE);
                loadbox.success();

                // mData keeps the listing fields for the rest of the activity; onClick reads ids
                // from it and hands it to other screens.
                mData = JSONManager.getMapForJson(jobj);

                //投资机构，json格式
                int len = jobj.getJSONArray("extras").length();

                // Each element of extras is parsed with fastjson into a CompanyInfo. The one with
                // field id 7 also sets the description text, and every element, that one included,
                // goes into the company list.
                if(len>0){
                    //list形式
                    for (int i = 0; i <len; i++) {
                        CompanyInfo invest = JSON.parseObject(jobj.getJSONArray("extras").get(i).toString(), CompanyInfo.class);
                        // If several entries have field id 7, the text of the last one is what
                        // remains shown.
                        if (invest.getFieldId().equals("7")){
                            invest_company_detail.setVisibility(View.VISIBLE);
                            invest_company_detail.setText(invest.getContent());  //描述
                        }

                        newlistInvest.add(invest);

                    }
                }

                // The adapter receives the whole collected list at once and is then told to
                // redraw.
                companyInfoAdapter.addAll(newlistInvest);
                companyInfoAdapter.notifyDataSetChanged();

                // The reply names the id borrowid. It is copied as text under borrowId for the
                // screens opened from here, and borrowid itself stays in place for share, collect
                // and the question and report screens.
                mData.put("borrowId", mData.get("borrowid").toString());

                // The pattern prints at least two and at most eleven decimals, with no grouping:
                // 10 becomes 10.00 and 9.125 stays 9.125.
                DecimalFormat df = new DecimalFormat(
                        "############0.00#########");
                invest_details_title.setText((mData.get("borrowTitle")
                        .toString()));
                // status later chooses between the active look (1 or 2) and the sold-out look (any
                // other value) and, together with progress, decides whether the countdown runs.
                status = (Integer) mData.get("borrowStatus");
                // s is the progress as an int; it decides whether the main button hides and
                // whether the countdown runs.
                int s = PersonUtils.getSchedule(mData.get("schedules")
                        .toString());
                invest_progress.setProgress(s);
                invest_progress_text.setText(mData.get("schedules")
                        .toString() + "%");

                //借款审核进来的隐藏进度区
                if (pageType == PAGE_TYPE_BORROW_REVIEW) {
                    findViewById(R.id.invest_progress_mc).setVisibility(View.GONE);

                }

                // A fully funded listing, s equal to 100, hides the main button, except on the
                // borrow bill page, where the button still opens the bill.
                if ((s == 100) && (pageType != PAGE_TYPE_BORROW_BILL)) {
                    mButton.setVisibility(View.GONE);
                }

                // This second setProgress replaces the value set from s above, so the bar ends up
                // with the schedules text as parsed by StringManager.
                invest_progress.setProgress(StringManager.parseInt(mData
                        .get("schedules").toString()));
                // Both amounts come straight from the reply rather than from mData, and Util
                // formats them to two decimals.
                invest_details_money.setText("￥"
                        + Util.decimalFormatToTwo(jobj
                        .getDouble("borrowAmount")));

                invest_money_already.setText("￥"+ Util.decimalFormatToTwo(jobj.getDouble("hasInvestedAmount")));


                double apr = Double.parseDouble(mData.get("annualRate")
                        .toString());  //年化率
                // An empty reward rate counts as 0.
                double rewardRate = ExIs.getInstance().isEmpty(mData.get("rewardRate").toString()) ? 0
                        : Double.parseDouble(mData.get("rewardRate").toString());  //奖励年化率

                // The headline shows only the base part of the rate: with annualRate 12 and
                // rewardRate 2 it reads 10.00%, and the reward badge below reads +2.00%.
                double rate = apr - rewardRate;
                invest_details_annualRate.setText(df.format(rate) + "%");

                invest_details_rate.setVisibility(View.GONE);

                // Hiding first makes GONE the default. The badge appears only when rewardRate is
                // neither empty nor exactly the text 0.
                if (!(ExIs.getInstance().isEmpty(mData
                        .get("rewardRate").toString()))
                        && !(mData.get("rewardRate").toString().equals("0"))) {
                    invest_details_rate.setVisibility(View.VISIBLE);
                    invest_details_rate.setText("+" + df.format(rewardRate) + "%");
                } else {
                    invest_details_rate.setVisibility(View.GONE);
                }

                invest_details_deadline.setText((mData.get("deadline")
                        .toString()));
                invest_details_paymentMode.setText((mData
                        .get("paymentMode").toString()));

                // A paymentTime that is missing, or two characters long or shorter, hides its
                // whole row.
                if (mData.get("paymentTime") == null
                        || mData.get("paymentTime").toString().length() <= 2) {
                    findViewById(R.id.invest_details_paymentTime_layout)
                            .setVisibility(View.GONE);
                }

                // CBO体系控制界面
                ExpandableTextView expandableTextView3 = (ExpandableTextView) findViewById(R.id.sample3)
                        .findViewById(R.id.expand_text_view);

                // 投资历史纪录
                ExpandableTextView expandableTextView4 = (ExpandableTextView) findViewById(R.id.sample4)
                        .findViewById(R.id.expand_text_view);
                // The countdown is hidden once progress reaches the bar's maximum or status is
                // above 3. For example, progress 60 with status 2 keeps it when the maximum is
                // above 60, while progress 60 with status 4 hides it.
                boolean hideLeftTime = false;

                if (s < invest_progress.getMax() && status <= 3) {
                    hideLeftTime = false;

                } else {
                    hideLeftTime = true;
                }

                // The review page never shows the countdown. The single & evaluates both sides,
                // and neither side has side effects, so the result matches &&.
                if (!hideLeftTime
                        & !(pageType == PAGE_TYPE_BORROW_REVIEW)) {
                        dateHandler();
                } else {
                    findViewById(R.id.invest_details_remainTime)
                            .setVisibility(View.GONE);
                }

                // 投标奖励
                ExpandableTextView expandableTextView5 = (ExpandableTextView) findViewById(R.id.sample5)
                        .findViewById(R.id.expand_text_view);

                String color1 = "#666666";
                String color2 = "#333333";
                String strRegistTime="";
                String gethtmlText = "";

                // The fractional part is dropped from the last dot onward, so 10:20:30.0 is shown
                // as 10:20:30.
                strRegistTime = mData.get("registrationTime")
                        .toString();
                if(strRegistTime.contains(".")){
                    strRegistTime=strRegistTime.substring(0,strRegistTime.lastIndexOf("."));
                }

                // 奖励类型: 1 固定奖金, 2 按借款总额比例
                int awardInt=Integer.parseInt(mData.get("bonusType").toString());

                // For type 1 the block joins the label 固定奖金: with the bonus value and a trailing
                // 元. For type 2 it joins 按借款总额 with awardScale plus % and the words 进行奖励. Each is
                // wrapped in a div colored with color2 before Html.fromHtml parses it, and any
                // other type shows a plain no-reward text.
                if (awardInt==1) {
                    String awardInfo="固定奖金";
                    String gethtmlText2=PersonUtils.gethtmlText(color1,
                            awardInfo+": ", color2, mData.get("bonus")
                            .toString())+" 元";
                    gethtmlText="<div style=\"color:"+color2+"\">"+ gethtmlText2+"</div>";
                }else if(awardInt==2){
                    String awardInfo="按借款总额";
                    String gethtmlText2=PersonUtils.gethtmlText(color1,
                            awardInfo , color2, mData.get("awardScale")
                            .toString()+"%")+ "进行奖励";
                    gethtmlText="<div style=\"color:"+color2+"\">"+ gethtmlText2+"</div>";
                }else{
                    gethtmlText= "不设置奖励";
                }


                // 投标奖励
                expandableTextView5.setHtmlText(Html.fromHtml(gethtmlText));
                //应该从借款记录进来，不需要该按钮
                if (pageType == PAGE_TYPE_BORROW_REVIEW) {
                    findViewById(R.id.borrower_records_bill_mc).setVisibility(
                            View.GONE);
                }

                //state标签
                if (status > 0 && status < 3) {
                    // Status 1 or 2 gets the active look. A bid number starting with B marks the 商
                    // type: the audit and history blocks and the borrower row are hidden, and the
                    // company, security and introduction rows are shown. Any other number is the 首
                    // type, which makes the opposite choice and fills the history block.
                    if (mData.get("bidNumber").toString().startsWith("B")) {
                        findViewById(R.id.sample3).setVisibility(View.GONE);
                        findViewById(R.id.sample4).setVisibility(View.GONE);
                        invest_details_borrowUser.setVisibility(View.GONE);

                        invest_invest_company.setVisibility(View.VISIBLE);
                        invest_invest_security.setVisibility(View.VISIBLE);
                        invest_invest_introduce.setVisibility(View.VISIBLE);

                        item_tv_invest_flag.setText("商");
                        item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_2856ac);
                    }else{
                        item_tv_invest_flag.setText("首");
                        item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_ffb31a);
                        findViewById(R.id.sample3).setVisibility(View.VISIBLE);
                        findViewById(R.id.sample4).setVisibility(View.VISIBLE);
                        invest_details_borrowUser.setVisibility(View.VISIBLE);

                        invest_invest_company.setVisibility(View.GONE);
                        invest_invest_security.setVisibility(View.GONE);
                        invest_invest_introduce.setVisibility(View.GONE);



                        // 历史记录
                        expandableTextView4.setHtmlText(Html.fromHtml("<div style=\"color:"+color2+"\">"+PersonUtils.gethtmlText(color1,
                                "注册时间：", color2,
                                strRegistTime) +
                                PersonUtils.gethtmlText(color1,
                                        "<br/>成功借款次数：", color2,
                                        mData.get("SuccessBorrowNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>正常还款次数：", color2,
                                        mData.get("NormalRepaymentNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>逾期还款次数：", color2,
                                        mData.get("OverdueRepamentNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>待还款金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "reimbursementAmount").toString())+"元")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>共计借入金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "BorrowingAmount").toString())+"元")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>理财标笔数：", color2,
                                        mData.get("FinancialBidNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>待收款金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "paymentAmount").toString())+"元")
                                +"</div>"
                        ));
                    }

                    // Active listings use the mini progress drawable and dark text on the title,
                    // amounts and terms; the audit block keeps its default text here.
                    invest_details_state.setText("抢购中");
                    invest_progress
                            .setProgressDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.shape_progressbar_mini));
                    invest_details_title.setTextColor(getResources()
                            .getColor(R.color.ss_242923));
                    invest_details_money.setTextColor(getResources()
                            .getColor(R.color.ss_242923));

                    invest_money_already.setTextColor(getResources()
                            .getColor(R.color.ss_242923));

                    invest_details_deadline.setTextColor(getResources()
                            .getColor(R.color.ss_242923));
                    invest_details_paymentMode.setTextColor(getResources()
                            .getColor(R.color.ss_242923));
                } else {
                    // Every other status, 0 included, gets the same B split but grey flag borders,
                    // and for 首 bids the audit block is filled as well.
                    if (mData.get("bidNumber").toString().startsWith("B")) {
                        findViewById(R.id.sample3).setVisibility(View.GONE);
                        findViewById(R.id.sample4).setVisibility(View.GONE);
                        invest_details_borrowUser.setVisibility(View.GONE);

                        invest_invest_company.setVisibility(View.VISIBLE);
                        invest_invest_security.setVisibility(View.VISIBLE);
                        invest_invest_introduce.setVisibility(View.VISIBLE);

                        item_tv_invest_flag.setText("商");
                        item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
                    }else{
                        item_tv_invest_flag.setText("首");
                        item_tv_invest_flag.setBackgroundResource(R.drawable.shape_button_circle_border_05_c9caca);
                        findViewById(R.id.sample3).setVisibility(View.VISIBLE);
                        findViewById(R.id.sample4).setVisibility(View.VISIBLE);
                        invest_details_borrowUser.setVisibility(View.VISIBLE);

                        invest_invest_company.setVisibility(View.GONE);
                        invest_invest_security.setVisibility(View.GONE);
                        invest_invest_introduce.setVisibility(View.GONE);

                        // The review page shows a fixed note in place of the server's audit
                        // opinion.
                        if (pageType == PAGE_TYPE_BORROW_REVIEW) {
                            String review = "<div>满标后审核借款人全部资料，全部资料审核通过开始放款，未通过不放款。</div>";
                            expandableTextView3
                                    .setHtmlText(Html.fromHtml(review));
                        } else{
                            // CBOAuditDetails arrives as a JSON string inside the reply. When it
                            // is not empty, fastjson parses it and only its status text is shown.
                            if (!ExIs.getInstance().isEmpty(mData.get(
                                    "CBOAuditDetails").toString())) {
                                CBOAuditDetails auditDetails = JSON.parseObject(mData.get("CBOAuditDetails")
                                        .toString(), CBOAuditDetails.class);
                                String reviewHeadOpinion =  "<div style=\"color:"+color2+"\">"+ auditDetails.getStrStatus()+"</div>";
                                expandableTextView3.setHtmlText(Html
                                        .fromHtml(reviewHeadOpinion));
                            } else {
                                expandableTextView3.setText("暂无审核情况");
                            }

                        }
                        //历史诚信纪录
                        expandableTextView4.setHtmlText(Html.fromHtml("<div style=\"color:"+color2+"\">"+PersonUtils.gethtmlText(color1,
                                "注册时间：", color2,
                                strRegistTime) +
                                PersonUtils.gethtmlText(color1,
                                        "<br/>成功借款次数：", color2,
                                        mData.get("SuccessBorrowNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>正常还款次数：", color2,
                                        mData.get("NormalRepaymentNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>逾期还款次数：", color2,
                                        mData.get("OverdueRepamentNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>待还款金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "reimbursementAmount").toString())+"元")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>共计借入金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "BorrowingAmount").toString())+"元")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>理财标笔数：", color2,
                                        mData.get("FinancialBidNum")
                                                .toString()+"次")+
                                PersonUtils.gethtmlText(color1,
                                        "<br/>待收款金额：", color2,
                                        StringManager.parseAmount(mData.get(
                                                "paymentAmount").toString())+"元")
                                +"</div>"
                        ));

                    }

                    // Sold-out listings grey the state, rates, title, amounts and terms, and
                    // switch to the out-of-stock progress drawable.
                    invest_details_state.setText("已售罄");

                    invest_details_state
                            .setTextColor(getResources().getColor(
                                    R.color.ss_8a8f99));
                    invest_details_annualRate.setTextColor(getResources()
                            .getColor(R.color.ss_8a8f99));
                    invest_details_rate.setTextColor(getResources().getColor(
                            R.color.ss_8a8f99));
                    invest_progress.setProgressDrawable(getResources()
                            .getDrawable(R.drawable.shape_progressbar_out_color));

                    invest_details_title.setTextColor(getResources().getColor(
                            R.color.ss_8a8f99));
                    invest_details_money.setTextColor(getResources().getColor(
                            R.color.ss_8a8f99));

                    invest_money_already.setTextColor(getResources().getColor(
                            R.color.ss_8a8f99));

                    invest_details_deadline.setTextColor(getResources()
                            .getColor(R.color.ss_8a8f99));
                    invest_details_paymentMode.setTextColor(getResources()
                            .getColor(R.color.ss_8a8f99));

                }

            }

            // 审核主体
            data = JSONManager.getlistForJson(new JSONArray(mData.get("list")
                    .toString()));
            // The audit subjects come from the list field of mData, read as a JSON array; the same
            // data also serves the row click listener set in findViews.
            auditSubjectAdapter = new AuditSubjectAdapter(this, data);
            audit_subjects_list.setAdapter(auditSubjectAdapter);

        } catch (JSONException e) {
            // The error is only printed; the page keeps whatever was filled before it.
            e.printStackTrace();
        }

        // The main button and the action row are wired only after a listing reply has been
        // handled, so these actions become clickable only once mData is filled.
        mButton.setOnClickListener(this);
        for (int id : new int[] { R.id.invest_collect, R.id.invest_detail_follow, R.id.invest_details_clac, R.id.invest_details_mail,
                R.id.invest_details_ask, R.id.invest_details_report, R.id.invest_details_blacklist })
            findViewById(id).setOnClickListener(this);

        // Action code 3, with the borrower's signed id, fetches the profile for initDataBorrower.
        // This error listener is not given the load box, so a failed profile request leaves the
        // box as it is.
        Map<String, String> parameters = DataHandler.getParameters(this, "3");
        parameters.put("id", mData.get("bidUserIdSign").toString());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, initRespon, DataHandler.getEor(this));
        requen.add(request);

    }

    // Starts the per-second countdown to remainTime. The timer check lets at most one countdown
    // exist per activity.
    private void dateHandler() {
        if (timer == null) {
            Calendar cal = Calendar.getInstance();
            try { // 时间格式不正确时忽略解析异常
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A remainTime that does not parse is ignored and leaves remainDate null.
                remainDate = sdf.parse(mData.get("remainTime").toString());
            } catch (Exception e) {
            }
            Date curDate = new Date(); //当前日期
            // With remainDate null, daterange keeps its current value, 0 on first use, so the
            // first tick below shows the overdue text, hides the button and cancels the timer.
            if (remainDate != null) {
                cal.setTime(curDate);
                Date d1 = cal.getTime();
                cal.setTime(remainDate);
                Date d2 = (Date) cal.getTime();
                // Multiplying milliseconds by 0.001 and casting to long drops the fraction:
                // 90061500 ms left gives 90061 seconds.
                daterange = (long) ((d2.getTime() - d1.getTime()) * 0.001); // 剩余秒数, 可能时间已经过期
                // An end time already past shows the overdue text, hides the main button and
                // returns before any timer starts.
                if (daterange <= 0) {
                    invest_details_remainTime.setText(getString(R.string.overdue));
                    mButton.setVisibility(View.GONE);
                    return;
                }
            }
            // A Handler made without arguments binds to the current thread's looper, here the main
            // thread, so its messages may update views.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (daterange <= 0) {
                        mButton.setVisibility(View.GONE);
                        invest_details_remainTime.setText(getString(R.string.overdue));
                        timer.cancel();  //关闭倒计时Tasker
                    } else {
                        // Example: 90061 seconds gives day 1, hour 90061/3600 = 25 then 25 % 24 =
                        // 1, minute 1501 % 60 = 1 and seconds 1.
                        long day = daterange / 86400;
                        long minute = daterange / 60 % 60;
                        long hour = (daterange / 3600) % 24;
                        long seconds = daterange % 60; // 以分钟为单位取余
                        String content = "<font color=\"#ff9500\">" + day + "&nbsp&nbsp</font><font color=\"#242923\">天</font>" + "&nbsp&nbsp" +
                                "<font color=\"#ff9500\">" + hour + "&nbsp&nbsp</font><font color=\"#242923\">时</font>" + "&nbsp&nbsp" +
                                "<font color=\"#ff9500\">" + minute + "&nbsp&nbsp</font><font color=\"#242923\">分</font>" + "&nbsp&nbsp" +
                                "<font color=\"#ff9500\">" + seconds + "&nbsp&nbsp</font><font color=\"#242923\">秒" + "</font>";

                        invest_details_remainTime.setText(Html.fromHtml(content));
                        // Lowered after drawing, so the text shown falls by one second per
                        // message.
                        daterange--;
                    }
                }
            };
            // The Timer thread only posts an empty message; all of the work happens in
            // handleMessage.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);

                }
            };
            // The first tick fires at once and then every 1000 ms, so the countdown text appears
            // immediately rather than after one second.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    // Pressing the main button on the default page sets isUpdate. Returning here while
    // DataHandler.update is also set clears isUpdate and puts the load box back into its loading
    // state.
    @Override
    public void onResume() {
        if (DataHandler.update && isUpdate) {
            isUpdate = false;
            loadbox.loading();
        }
        super.onResume();
    }

    // One handler for every clickable view on the page. Collect, follow, mail, question, report,
    // blacklist and the main button first require a logged-in user and otherwise open the login
    // dialog. The calculator, section toggles, share, record row and load box do not require one.
    @Override
    public void onClick(View view) {
        User user = BaseApplication.getInstance().getUser_2();
        final boolean isLogged = user.isLogged();
        Map<String, String> p;
        JsonObjectRequest request;
        switch (view.getId()) {
            //收藏投标
            case R.id.invest_collect:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    break;
                }
                // A non-empty attentionBidId means the listing is already collected, so action 153
                // removes it and hasCollectListen clears the id. Otherwise action 72 adds it and
                // collectListen stores the new id, so each click flips the state once its reply
                // arrives.
                Object attentionBidId = mData.get("attentionBidId");
                if (attentionBidId != null && !attentionBidId.toString().equals("")) {
                    p = DataHandler.getParameters(this, "153");
                    p.put("userId", user.getId());
                    p.put("bidId", mData.get("borrowid").toString());
                    request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                            hasCollectListen, DataHandler.getEor(this));
                    requen.add(request);
                } else {
                    p = DataHandler.getParameters(this, "72");
                    p.put("id", user.getId());
                    p.put("bidIdSign", mData.get("bidIdSign").toString());
                    request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                            collectListen, DataHandler.getEor(this));
                    requen.add(request);
                }
                break;
            //关注借款人
            case R.id.invest_detail_follow:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    break;
                }
                // Follow works the same way with attentionId: action 150 unfollows by that id, and
                // action 71 follows by the borrower's signed id.
                Object attentionId = mData.get("attentionId");
                if (attentionId != null && !attentionId.toString().equals("")) {
                    p = DataHandler.getParameters(this, "150");
                    p.put("attentionId", mData.get("attentionId").toString());
                    request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                            hasfollowListen, DataHandler.getEor(this));
                    requen.add(request);
                } else {
                    p = DataHandler.getParameters(this, "71");
                    p.put("id", user.getId());
                    p.put("bidUserIdSign", mData.get("bidUserIdSign").toString());
                    request = new JsonObjectRequest(DataHandler.getBuildUrl(p), null,
                            followListen, DataHandler.getEor(this));
                    requen.add(request);
                }
                break;
            //收益计算器
            case R.id.invest_details_clac:
                // Values are passed as mData holds them, and the ones built with "" + become the
                // text null when a key is missing. The calculator's deadline comes from period,
                // not from deadline.
                Map<String, Object> calcParams = new HashMap<String, Object>();
                calcParams.put("amount", "" + mData.get("borrowAmount"));
                calcParams.put("apr", "" + mData.get("annualRate"));
                calcParams.put("periodUnit", mData.get("periodUnit"));
                calcParams.put("deadline", mData.get("period"));
                calcParams.put("repayType", mData.get("paymentType"));
                calcParams.put("bonus_type", mData.get("bonusType"));
                calcParams.put("bonus", "" + mData.get("bonus"));
                calcParams.put("award_scale", "" + mData.get("awardScale"));
                UIManager.switcher(InvestDetailsActivity.this,
                        CalcRateActivity.class, calcParams);
                break;
            //给借款人发信
            case R.id.invest_details_mail:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    break;
                }
                // SendMsgToActivity gets the whole mData, with the borrower's name copied under
                // receiverName.
                mData.put("receiverName", mData.get("borrowername"));
                UIManager.switcher(InvestDetailsActivity.this,
                        SendMsgToActivity.class, mData);
                break;
            //向借款人提问、举报借款人、把借款人拉黑
            case R.id.invest_details_ask:
            case R.id.invest_details_report:
            case R.id.invest_details_blacklist:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                    break;
                }
                // All three screens get mData with name and bid_id added; the view id then chooses
                // the question, report or blacklist screen.
                mData.put("name", mData.get("borrowername"));
                mData.put("bid_id", mData.get("borrowid"));
                UIManager.switcher(InvestDetailsActivity.this, view.getId() == R.id.invest_details_ask
                        ? BorrowerQuestionMsgActivity.class : view.getId() == R.id.invest_details_report
                        ? InvestReportActivity.class : AddBlacklistActivity.class, mData);
                break;
            //借款人
            case R.id.invest_details_borrowUser:
                // Flip first, then draw: true after the flip means collapsed, so the expand arrow
                // shows and the records body is hidden.
                isBorrowerInfo = !isBorrowerInfo;

                if (isBorrowerInfo) {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_expand_small_holo_light);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first; without bounds the arrow would not be drawn.
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    borrower_records_bill_person_arrow.setCompoundDrawables(
                            null, null, nav_up, null); // 应用到右侧箭头
                    //借款人记录和账单
                    borrower_records_bill_person.setVisibility(View.GONE);
                } else {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_collapse_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    borrower_records_bill_person_arrow.setCompoundDrawables(
                            null, null, nav_up, null); // 应用到右侧箭头
                    //借款人记录和账单
                    borrower_records_bill_person.setVisibility(View.VISIBLE);
                }
                break;
            //投资机构，展示投资机构信息
            case R.id.invest_invest_company:
                // Same toggle pattern for the company section: true hides the body, false shows
                // it.
                isVisible = !isVisible;
                if (isVisible) {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_expand_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_company_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_invest_company.setVisibility(View.GONE);
                } else {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_collapse_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_company_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_invest_company.setVisibility(View.VISIBLE);
                }
                break;
            //使用投资介绍
            case R.id.invest_invest_introduce:

                // Same toggle pattern for the introduction section.
                isIntroduce = !isIntroduce;
                if (isIntroduce) {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_expand_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_introduce_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_introduce.setVisibility(View.GONE);
                } else {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_collapse_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_introduce_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_introduce.setVisibility(View.VISIBLE);
                }
                break;
            //使用投资担保
            case R.id.invest_invest_security:
                // Same toggle pattern for the security section.
                isSecurity = !isSecurity;
                if (isSecurity) {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_expand_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_security_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_security.setVisibility(View.GONE);
                } else {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_collapse_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    invest_tv_security_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    invest_tv_security.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.top_right_ll:
                // Sharing needs a loaded listing; before the reply arrives a click does nothing.
                if (mData != null && mData.get("borrowid") != null) {
                    // The link points to the listing's page under DataHandler.DOMAIN by its
                    // borrowid, and the share text puts a fixed phrase in front of the same link.
                    String ShareUrl = DataHandler.DOMAIN + "/wechat/investAction/queryBidDetail?bidId=" + mData.get("borrowid").toString();
                    String content = "我发现了一个很不错的理财产品" + ShareUrl;
                    UMImage umImage = new UMImage(InvestDetailsActivity.this, R.drawable.app_logo);
                    ShareManager manager = new ShareManager(umImage,
                            getString(R.string.tab_invest),
                            content, ShareUrl);

                    manager.share(InvestDetailsActivity.this);
                }
                break;
            case R.id.borrower_records_bill:   //借款人记录和账单
                // The record screen receives the whole mData map.
                UIManager.switcher(InvestDetailsActivity.this,
                        BorrowerRecordBidActivity.class, mData);
                break;
            case R.id.invest_audit_subjects:

                // Same toggle pattern for the audit subjects section.
                isAuditSubjects = !isAuditSubjects;
                if (isAuditSubjects) {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_expand_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    audit_subjects_item_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    audit_subjects_item.setVisibility(View.GONE);
                } else {
                    Drawable nav_up = getResources().getDrawable(
                            R.drawable.ic_collapse_small_holo_light);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up
                            .getMinimumHeight());
                    audit_subjects_item_arrow.setCompoundDrawables(null, null,
                            nav_up, null); // 应用到右侧箭头
                    audit_subjects_item.setVisibility(View.VISIBLE);
                }
                break;
            // 立刻投资按钮
            case R.id.invest_bt:
                if (!isLogged) {
                    UIManager.getLoginDialog(this, R.string.please_login);
                } else {
                    // The target follows the page the user came from: the review and data pages
                    // open CheckInfoActivity, the two bill pages open their bill screens, and the
                    // default opens InvestBidActivity.
                    switch (pageType) {
                        case PAGE_TYPE_BORROW_REVIEW:
                            UIManager.switcher(InvestDetailsActivity.this,
                                    CheckInfoActivity.class, mData);
                            break;
                        case PAGE_TYPE_BORROW_DATA:
                            UIManager.switcher(InvestDetailsActivity.this,
                                    CheckInfoActivity.class, mData);
                            break;
                        //借款账单
                        case PAGE_TYPE_BORROW_BILL:
                            UIManager.switcher(InvestDetailsActivity.this,
                                    BorrowBillActivity.class, mData);
                            break;
                        case PAGE_TYPE_FINANCIAL_BILL:
                            UIManager.switcher(InvestDetailsActivity.this,
                                    FinancialBillActivity.class, mData);
                            break;
                        //借款其他状态
                        default:
                            UIManager.switcher(InvestDetailsActivity.this,
                                    InvestBidActivity.class, mData);
                            // Only the investing path asks for a reload on return; onResume reads
                            // this flag.
                            isUpdate = true;
                            break;
                    }
                }
                break;

            // A click on the load box is what sends the listing request.
            case R.id.loadStatusBox:
                setRequest();
                break;
        }

    }

    // 关注投标人
    private Response.Listener<JSONObject> followListen = new Response.Listener<JSONObject>() {

        // On success the new attention id is stored, so the next follow click unfollows; every
        // reply except -2 shows the server message.
        @Override
        public void onResponse(JSONObject jobj) {

            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
            } else {
                if (JSONManager.getError(jobj) == -1) {

                    try {
                        mData.put("attentionId", jobj.get("attentionId") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(InvestDetailsActivity.this,
                        JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();

            }

        }

    };

    // A successful unfollow clears attentionId, so the next click follows again.
    private Response.Listener<JSONObject> hasfollowListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
            } else {

                if (JSONManager.getError(jobj) == -1) {

                    mData.put("attentionId", "");

                }
                Toast.makeText(InvestDetailsActivity.this,
                        JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();

            }

        }

    };

    // 投标收藏
    private Response.Listener<JSONObject> collectListen = new Response.Listener<JSONObject>() {

        // On success the new collection id is stored, so the next click removes the collection.
        @Override
        public void onResponse(JSONObject jobj) {

            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
            } else {

                if (JSONManager.getError(jobj) == -1) {

                    try {
                        mData.put("attentionBidId", jobj.get("attentionBidId")
                                + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(InvestDetailsActivity.this,
                        JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();

            }

        }

    };

    // A successful removal clears attentionBidId, so the next click collects again.
    private Response.Listener<JSONObject> hasCollectListen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject jobj) {

            if (JSONManager.getError(jobj) == -2) {
                UIManager.getLoginDialog(InvestDetailsActivity.this,
                        R.string.please_login_expired); // session过期
            } else {

                if (JSONManager.getError(jobj) == -1) {
                    mData.put("attentionBidId", "");

                }
                Toast.makeText(InvestDetailsActivity.this,
                        JSONManager.getMsg(jobj), Toast.LENGTH_SHORT).show();

            }

        }

    };

    //借款人信息请求回调
    private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {
        // The borrower reply goes to initDataBorrower without its error code being checked.
        @Override
        public void onResponse(JSONObject data) {
            InvestDetailsActivity.this.initDataBorrower(data);
        }
    };

    //借款人信息详情
    private void initDataBorrower(JSONObject jobj) {
        // fastjson parses the reply into AccountInfo; the name and the id number pass through
        // PersonUtils before display.
        AccountInfo info = JSON.parseObject(jobj.toString(), AccountInfo.class);

        borrower_info_name.setText(PersonUtils.getName(info
                .getRealName()));
        borrower_info_sex.setText(info.getSex());
        borrower_info_age.setText(info.getAge() + "");
        borrower_info_proof.setText(PersonUtils.getIdentity(info
                .getIdNo()));

        // Codes become names by scanning the lookup lists sent with the profile. The first match
        // wins, and a code with no match leaves that field's text unchanged.
        String place = "";
        for (NameId nd : info.getProvinceList()) {
            if (info.getRegistedPlacePro() == nd.getId()) {
                place = (nd.getName());
                break;
            }

        }
        // The address is written only when the city matches, with the province name in front and a
        // space between; the province part is empty if no province matched.
        for (City nd : (info.getCityList())) {
            if (info.getRegistedPlaceCity() == nd.getId()) {
                borrower_info_address.setText(place + " "
                        + (nd.getName()));
                break;
            }

        }
        // Education, marital status, house and car use the same first-match lookup.
        for (NameId nd : (info.getEducationsList())) {
            if (info.getHigtestEdu() == nd.getId()) {
                borrower_info_culture.setText((nd.getName()));
                break;

            }

        }
        for (NameId nd : (info.getMaritalsList())) {
            if (info.getMaritalStatus() == nd.getId()) {
                borrower_info_marriage.setText((nd.getName()));
                break;

            }

        }
        for (NameId nd : (info.getHousesList())) {
            if (info.getHousrseStatus() == nd.getId()) {
                borrower_info_house.setText((nd.getName()));
                break;

            }

        }
        for (NameId nd : (info.getCarList())) {
            if (info.getCarStatus() == nd.getId()) {
                borrower_info_car.setText((nd.getName()));
                break;

            }

        }

    }
}
