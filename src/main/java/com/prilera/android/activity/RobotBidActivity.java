/*
 * Loads, shows and saves the settings of an automatic bidding robot. init sends request "63" with
 * the user id, and initListen passes a success code (-1) to initData. initData fills the form and
 * sets the stateEnabled and oneKeyComplete flags. Those flags decide what the two buttons do in
 * onClick. The open button either sends close request "64" or checks the form and sends open
 * request "62". The fill/clear button toggles the form between preset values and empty fields.
 * Every spinner starts with the prompt "请选择" at position 0, so positions are shifted by one
 * against the data lists.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.engine.DataService;
import com.prilera.android.entity.RobotBidEntity;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 :机器人设置
 */
public class RobotBidActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tag for every Log call in this activity.
     */
    private static final String TAG = "RobotBidActivity";
    //一键清除状态
    private Boolean oneKeyComplete = false;
    //开启关闭状态
    private Boolean stateEnabled = false;
    //机器人
    private RobotBidEntity robotBid;
    //机器人设置界面控件
    private TextView robot_bid_state,robot_bid_balance,robot_bid_every_money;/*投标状态，账户余额，单笔投资金额*/
    /**
     * Sent as rateStart/rateEnd and filled from min/max_interest_rate.
     */
    private TextView robot_bid_rate_scope_left,robot_bid_rate_scope_right;/*利率范围*/
    /**
     * Sent as minAmount/maxAmount and filled from min/max_amount.
     */
    private TextView robot_bid_rate_money_left,robot_bid_rate_money_right;/*投资金额范围*/
    private TextView robot_bid_retain_money;/*机器人保留金额*/
    /**
     * Its item list is rebuilt by refreshValidity for days or months, and the selected position
     * itself is sent as validDate.
     */
    private Spinner robot_bid_validity;/*投标有效期*/
    /**
     * Each change of the checked button rebuilds the validity list through onCheckedChanged.
     */
    private RadioGroup robot_data_type;/*有效期类型*/
    private RadioButton robot_data_type_day, robot_data_type_month;/*按日  按月*/
    /**
     * Position 0 is the prompt and the last position stands for 24 months; the positions in
     * between are used as month counts.
     */
    private Spinner robot_bid_deadline_left,robot_bid_deadline_right;/*借款期限*/
    /**
     * Position p shows creditLevelList entry p-1, because the prompt takes position 0.
     */
    private Spinner robot_bid_rank_left,robot_bid_rank_right;/*信用等级*/
    /**
     * These boxes map to loan type codes 1, 2 and 3, both when reading loanType and when building
     * borrowWay.
     */
    private CheckBox robot_bid_borrow_worth,robot_bid_borrow_inspect,robot_bid_borrow_assurance;/*借款方式*/
    /**
     * The open button's label and action follow stateEnabled, and the complete button's follow
     * oneKeyComplete.
     */
    private Button robot_bid_open, robot_bid_complete;/*开启  一键填充/清除 按钮*/
    //网络请求队列
    private RequestQueue requen;
    //信用等级集合
    private List<HashMap> creditLevelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist for any setup the base class
        // runs there.
        setContentView(R.layout.activity_robot_bid);
        super.onCreate(savedInstanceState);
        // Shows the robot title with a back button.
        TitleManager.showTitle(this, null, Integer.valueOf(R.string.robot_bid_title), true, 0, R.string.tv_back, 0);
    }

    @Override
    protected void findViews() {
        //初始化控件
        robot_bid_state = (TextView) findViewById(R.id.robot_bid_state);
        robot_bid_balance  = (TextView) findViewById(R.id.robot_bid_balance);

        robot_bid_every_money= (TextView) findViewById(R.id.robot_bid_every_money);

        robot_bid_rate_scope_left = (TextView) findViewById(R.id.robot_bid_rate_scope_left);
        robot_bid_rate_scope_right= (TextView) findViewById(R.id.robot_bid_rate_scope_right);

        robot_bid_rate_money_left = (TextView) findViewById(R.id.robot_bid_rate_money_left);
        robot_bid_rate_money_right= (TextView) findViewById(R.id.robot_bid_rate_money_right);

        robot_bid_validity  = (Spinner) findViewById(R.id.robot_bid_validity);

        robot_bid_deadline_left   = (Spinner) findViewById(R.id.robot_bid_deadline_left);
        robot_bid_deadline_right = (Spinner) findViewById(R.id.robot_bid_deadline_right);

        robot_bid_rank_left   = (Spinner) findViewById(R.id.robot_bid_rank_left);
        robot_bid_rank_right = (Spinner) findViewById(R.id.robot_bid_rank_right);

        robot_bid_retain_money = (TextView) findViewById(R.id.robot_bid_retain_money);

        robot_data_type = (RadioGroup) findViewById(R.id.robot_data_type);
        // Registered before the day button is checked, so that check can reach onCheckedChanged;
        // the validity spinner is already looked up by then.
        robot_data_type.setOnCheckedChangeListener(this);

        robot_data_type_day = (RadioButton) findViewById(R.id.robot_data_type_day);
        // Days is the default validity unit until initData reads valid_type.
        robot_data_type_day.setChecked(true);
        robot_data_type_month = (RadioButton) findViewById(R.id.robot_data_type_month);

        robot_bid_borrow_worth = (CheckBox) findViewById(R.id.robot_bid_borrow_worth);
        robot_bid_borrow_inspect = (CheckBox) findViewById(R.id.robot_bid_borrow_inspect);
        robot_bid_borrow_assurance = (CheckBox) findViewById(R.id.robot_bid_borrow_assurance);

        robot_bid_open = (Button) findViewById(R.id.robot_bid_open);
        robot_bid_complete = (Button) findViewById(R.id.robot_bid_complete);

        // Makes sure the validity spinner holds a day list with its prompt even if no check-change
        // event fired.
        refreshValidity();//初始化 投资有效期

        super.findViews();
    }

    @Override
    protected void init() {
        super.init();
        //请求网络
        requen = Volley.newRequestQueue(this);
        // Request code "63" asks for this user's robot settings; success goes to initListen and
        // errors go to the shared DataHandler handler.
        Map<String,String>params = DataHandler.getParameters(this,"63");
        params.put("id",((BaseApplication)getApplication()).getUser_2().getId());
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params), null,initListen, DataHandler.getEor(this));
        requen.add(request);
    }

    //初始化数据
    private void initData(JSONObject jobj) {
        Log.i(TAG, jobj.toString());
        // The buttons get listeners only after a successful load, so onClick never runs before
        // robotBid and creditLevelList are set.
        robot_bid_open.setOnClickListener(this);
        robot_bid_complete.setOnClickListener(this);

        // fastjson maps the whole response onto RobotBidEntity, including the nested robot.
        robotBid = JSON.parseObject(jobj.toString(), RobotBidEntity.class);
        RobotBidEntity.Robot robot = robotBid.getRobot();

        //设置账户余额
        robot_bid_balance.setText(new StringBuilder().append(robotBid.getBalance()).append(getString(R.string.YUAN)));

        //设置借款周期
        ArrayList<String> dDataLeft = DataService.getMonthArray(12);
        // "24月" is appended after the month list, so once the prompt is added it is always the
        // last position; both the read and send paths map 24 to and from that position.
        dDataLeft.add("24月");
        // A clone is needed because setSpinnerAdapter inserts the prompt into the list it
        // receives; sharing one list would give the second spinner two prompts.
        ArrayList<String> dDataRight = (ArrayList<String>) dDataLeft.clone();
        setSpinnerAdapter(robot_bid_deadline_left, dDataLeft);
        setSpinnerAdapter(robot_bid_deadline_right, dDataRight);

        //获取信用等级集合
        try {
            Object creditLevelListObj = jobj.get("creditLevelList");
            // Each entry is a map with optionText, the label, and optionValue, the id sent to the
            // server.
            creditLevelList = JSON.parseArray(creditLevelListObj.toString(),HashMap.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<String> rDataLeft = new ArrayList<>();
        for(int i = 0 ; i < creditLevelList.size();i++){
            rDataLeft.add(creditLevelList.get(i).get("optionText").toString());
        }
        // Cloned for the same reason as the deadline list.
        ArrayList<String> rDataRight = (ArrayList<String>) rDataLeft.clone();
        setSpinnerAdapter(robot_bid_rank_left, rDataLeft);
        setSpinnerAdapter(robot_bid_rank_right, rDataRight);
        //获取机器人状态
        if(robotBid.getRobotStatus() == 0){
            //关闭
            robot_bid_state.setText(getString(R.string.robot_bid_state_off));
            // Status 0 leaves stateEnabled false, so the open button will send the open request.
            robot_bid_open.setText(getResources().getString(R.string.robot_bid_open));
        }
        else if(robotBid.getRobotStatus() == 1){
            //开启
            robot_bid_state.setText(getString(R.string.robot_bid_state_on));
            robot_bid_open.setText(getResources().getString(R.string.robot_bid_close));
            // Only status 1 sets stateEnabled, which turns the open button into a close request.
            stateEnabled = true;
        }
        else if(robotBid.getRobotStatus() == 2){
            //预开启
            robot_bid_state.setText(getString(R.string.robot_bid_state_pre_on));
            robot_bid_open.setText(getResources().getString(R.string.robot_bid_open));
            // Status 2 stops here: the form stays empty and oneKeyComplete stays false, so the
            // complete button will fill the form. Any other status value falls through and fills
            // the form with stateEnabled false.
            return;
        }

        //填充表单 获取机器人实体bean
        if(robot.getValid_type() == 0){
            // valid_type 0 means days and any other value means months, matching the validType
            // sent in onClick.
            robot_data_type_day.setChecked(true);
        }else{
            robot_data_type_month.setChecked(true);
        }
        // Rebuilds the validity list for the unit just chosen before the stored position is
        // applied to it.
        refreshValidity();//刷新投资有效期下拉列表
        robot_bid_every_money.setText(robot.getAmount());//单笔投资数量
        robot_bid_rate_money_left.setText(robot.getMin_amount());//设置投资金额范围
        robot_bid_rate_money_right.setText(robot.getMax_amount());
        // The stored valid_date is used directly as a spinner position, the same value onClick
        // sends; for example, 5 selects position 5.
        if(robot.getValid_date() <= robot_bid_validity.getCount()){//设置有效期
            robot_bid_validity.setSelection(robot.getValid_date());
        }
        //设置利率范围
        robot_bid_rate_scope_left.setText(robot.getMin_interest_rate());
        robot_bid_rate_scope_right.setText(robot.getMax_interest_rate());
        // A stored 24 becomes the last position; for example, with 12 month entries the list has
        // 14 items, so it becomes 13. Any other period is used as the position as it is.
        int period = robot.getMin_period();
        if(period == 24){
            period = robot_bid_deadline_left.getCount() - 1;
        }
        //借款期限
        robot_bid_deadline_left.setSelection(period);
        period = robot.getMax_period();
        if(period == 24){
            period = robot_bid_deadline_right.getCount() - 1;
        }
        robot_bid_deadline_right.setSelection(period);//设置借款期限
        //借款信用等级
        robot_bid_rank_left.setSelection(getcreditLevelIndex(Integer.valueOf(robot.getMin_credit_level_id())));//设置左信用等级
        robot_bid_rank_right.setSelection(getcreditLevelIndex(Integer.valueOf(robot.getMax_credit_level_id())));//设置右信用等级
        //保留金额
        robot_bid_retain_money.setText(robot.getRetention_amout());
        //借款方式范围
        Object loanTypeObj = null;
        try {
            // loanType is a JSON array of codes that ticks the matching checkboxes below.
            loanTypeObj = jobj.get("loanType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each element is compared with 1, 2 and 3; any other code ticks nothing.
        List loanTypeArr = JSON.parseArray(loanTypeObj.toString());
        for( Object elem:loanTypeArr){
            if(Integer.valueOf(elem.toString()) == 1){
                robot_bid_borrow_worth.setChecked(true);
            }
            if(Integer.valueOf(elem.toString()) == 2){
                robot_bid_borrow_inspect.setChecked(true);
            }
            if(Integer.valueOf(elem.toString()) == 3){
                robot_bid_borrow_assurance.setChecked(true);
            }
        }

        //设置清除按钮
        robot_bid_complete.setText(getResources().getString(R.string.robot_bid_clear));
        // Only a full load reaches this point, and it flips the flag from false to true, so the
        // next tap on the complete button clears the form.
        oneKeyComplete = !oneKeyComplete;
    }

    /**
     * Returns the spinner position of the level whose optionValue equals value: a match at list
     * entry 2 gives 3, no match gives 0, the prompt.
     */
    private int getcreditLevelIndex(Integer value) {
        for(int i = 0 ; i < creditLevelList.size() ; i++){
            Object optionValue = creditLevelList.get(i).get("optionValue");
            // Integer.equals matches only when the map value is an Integer with the same value.
            if(value.equals(optionValue)){
                return i + 1;
            }
        }
        return 0;
    }

    //填充表单
    private void setFillContent(){
        // Preset values applied in one tap; they do not come from the server.
        robot_bid_every_money.setText("200");
        robot_bid_rate_scope_left.setText("8");
        robot_bid_rate_scope_right.setText("24");

        robot_bid_rate_money_left.setText("1000");//设置投资金额范围
        robot_bid_rate_money_right.setText("10000");

        // The last position is the longest validity period in the current unit.
        robot_bid_validity.setSelection(robot_bid_validity.getCount() - 1);//设置 投资有效期

        // Position 1 is the first real entry after the prompt, and the right spinner takes the
        // last one, the 24-month entry.
        robot_bid_deadline_left.setSelection(1);//设置借款期限
        robot_bid_deadline_right.setSelection(robot_bid_deadline_right.getCount() - 1);

        // From the first credit level to the last.
        robot_bid_rank_left.setSelection(1);//设置信用等级
        robot_bid_rank_right.setSelection(robot_bid_rank_right.getCount() - 1);

        robot_bid_retain_money.setText("200");//保留金额


        // Only the first loan type is ticked; the other boxes keep their state.
        robot_bid_borrow_worth.setChecked(true);//借款方式
    }
    //清空表单
    private void setClearContent(){
        // Empties every field so the send checks in onClick will reject the form.
        robot_bid_every_money.setText("");
        robot_bid_rate_scope_left.setText("");
        robot_bid_rate_scope_right.setText("");

        robot_bid_rate_money_left.setText("");//设置投资金额范围
        robot_bid_rate_money_right.setText("");

        // Position 0 is the prompt.
        robot_bid_validity.setSelection(0);//设置 投资有效期

        robot_bid_deadline_left.setSelection(0);//设置借款期限
        robot_bid_deadline_right.setSelection(0);

        robot_bid_rank_left.setSelection(0);//设置信用等级
        robot_bid_rank_right.setSelection(0);

        robot_bid_retain_money.setText("");//保留金额


        //借款方式
        robot_bid_borrow_worth.setChecked(false);
        robot_bid_borrow_inspect.setChecked(false);
        robot_bid_borrow_assurance.setChecked(false);

    }
    //开启监听
    private Response.Listener<JSONObject> openListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG,jobj.toString());
            // The server message is always shown, whether or not the open succeeded.
            Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),Toast.LENGTH_SHORT).show();
            // Only code -1 counts as success; only then do the labels switch and stateEnabled flip
            // from false to true.
            if(JSONManager.getError(jobj) == -1){
                robot_bid_state.setText(getResources().getString(R.string.robot_bid_state_on));
                robot_bid_open.setText(getResources().getString(R.string.robot_bid_close));
                stateEnabled = !stateEnabled;
            }
        }
    };

    //关闭监听
    private Response.Listener<JSONObject> closeListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            // Code -2 means the login has expired: a login dialog is shown instead of the message.
            if(JSONManager.getError(jobj) == -2){
                UIManager.getLoginDialog(RobotBidActivity.this, R.string.please_login_expired);
            }else{
                Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),Toast.LENGTH_SHORT).show();
                if(JSONManager.getError(jobj) == -1){
                    robot_bid_state.setText(getResources().getString(R.string.robot_bid_state_off));
                    robot_bid_open.setText(getResources().getString(R.string.robot_bid_open));
                    // A successful close flips stateEnabled back to false, so the next tap on the
                    // open button opens again.
                    stateEnabled = !stateEnabled;
                }
            }
        }
    };
    //初始化监听
    private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject jobj) {
            Log.i(TAG,jobj.toString());
            // -2 opens the login dialog, -1 fills the form, and any other code only shows the
            // server message.
            if(JSONManager.getError(jobj) == -2){
                UIManager.getLoginDialog(RobotBidActivity.this, R.string.please_login_expired);
            }else if(JSONManager.getError(jobj) == -1){
                initData(jobj);
            }else{
                Toast.makeText(RobotBidActivity.this, JSONManager.getMsg(jobj),Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.robot_bid_open) {
            // While the robot runs, the open button sends request "64" with the robot and user ids
            // and skips the checks; the return keeps the open request from also going out.
            if(stateEnabled){
                //关闭机器人
                Map<String,String>params = DataHandler.getParameters(this,"64");
                params.put("robotId",robotBid.getRobot().getId());
                params.put("user_id",((BaseApplication)getApplication()).getUser_2().getId());
                JsonObjectRequest colse = new JsonObjectRequest(DataHandler.getBuildUrl(params),null,closeListen,DataHandler.getEor(this));
                requen.add(colse);
                return;
            }
            String none = "不能为空";
            // Must equal the prompt that setSpinnerAdapter inserts, because the spinner checks
            // compare the selected text with it.
            String choose = "请选择";
            //1.校验所有项
            if(robot_bid_validity.getSelectedItem().toString().equals(choose)){
                Toast.makeText(this,choose + getResources().getString(R.string.robot_bid_validity1),Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_every_money.getText().length() == 0){
                Toast.makeText(this,getResources().getString(R.string.robot_bid_every_money1) + none,Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_rate_money_left.getText().length() == 0 ||
                    robot_bid_rate_money_right.getText().length() == 0){
                //如果为空
                Toast.makeText(this,getResources().getString(R.string.robot_bid_rate_money1) + none,Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_rate_scope_left.getText().length() == 0 ||
                    robot_bid_rate_scope_right.getText().length() == 0){
                //如果为空
                Toast.makeText(this,getResources().getString(R.string.robot_bid_rate_scope1) + none,Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_deadline_left.getSelectedItem().toString().equals(choose) ||
                    robot_bid_deadline_right.getSelectedItem().toString().equals(choose)){
                Toast.makeText(this,choose + getResources().getString(R.string.robot_bid_deadline1),Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_rank_left.getSelectedItem().toString().equals(choose) ||
                    robot_bid_rank_right.getSelectedItem().toString().equals(choose)){
                Toast.makeText(this,choose + getResources().getString(R.string.robot_bid_rank1),Toast.LENGTH_SHORT).show();
                return;
            }
            if(robot_bid_retain_money.getText().length() == 0){
                Toast.makeText(this,getResources().getString(R.string.robot_bid_retain_money1) + none,Toast.LENGTH_SHORT).show();
                return;
            }
            // At least one loan type must be ticked.
            if(!robot_bid_borrow_assurance.isChecked() &&
                    !robot_bid_borrow_inspect.isChecked() &&
                    !robot_bid_borrow_worth.isChecked()){
                Toast.makeText(this,choose + getResources().getString(R.string.robot_bid_borrow_type1),Toast.LENGTH_SHORT).show();
                return;
            }

                // Request code "62" saves and opens the robot with the values below.
                Map<String,String>params = DataHandler.getParameters(this,"62");
                params.put("id",((BaseApplication)getApplication()).getUser_2().getId());//用户标识
                params.put("bidAmount",robot_bid_every_money.getText().toString());//单笔投资
                params.put("rateStart",robot_bid_rate_scope_left.getText().toString());//利率范围
                params.put("rateEnd",robot_bid_rate_scope_right.getText().toString());
                // Subtracting 1 undoes the prompt offset; for example, position 3 sends entry 2's
                // optionValue. The rank check above keeps the position at 1 or more.
                params.put("creditStart",creditLevelList.get(robot_bid_rank_left.getSelectedItemPosition() - 1).get("optionValue") + "");//借款信用等级
                params.put("creditEnd",creditLevelList.get(robot_bid_rank_right.getSelectedItemPosition() - 1).get("optionValue") + "");
                params.put("remandAmount",robot_bid_retain_money.getText().toString());//保留金额
                int period = robot_bid_deadline_left.getSelectedItemPosition();//借款期限
                // The last position is sent as 24; any other position is sent as a month count.
                if(period == robot_bid_deadline_left.getCount() - 1){
                    period = 24;
                }
                params.put("deadlineStart",period + "");
                period = robot_bid_deadline_right.getSelectedItemPosition();
                if(period == robot_bid_deadline_right.getCount() - 1){
                    period = 24;
                }
                params.put("deadlineEnd",period + "");
                String borrowWayStr = "";
                // boo records whether a code is already written, so commas go only between codes;
                // for example, worth and assurance ticked give "1,3".
                boolean boo = false;
                if(robot_bid_borrow_worth.isChecked()){
                    borrowWayStr += "1";
                    boo = true;
                }
                if(robot_bid_borrow_inspect.isChecked()){
                    if(boo)borrowWayStr += ",";
                    borrowWayStr += "2";
                    boo = true;
                }
                if(robot_bid_borrow_assurance.isChecked()){
                    if(boo)borrowWayStr += ",";
                    borrowWayStr += "3";
                }

                params.put("borrowWay",borrowWayStr);//借款方式，逗号分隔
                // 0 for days and 1 for months, the same coding initData reads from valid_type.
                if(robot_data_type_day.isChecked()){
                    params.put("validType","0");//有效期类型
                }else{
                    params.put("validType","1");
                }
                params.put("minAmount",robot_bid_rate_money_left.getText().toString());
                params.put("maxAmount",robot_bid_rate_money_right.getText().toString());
                // The raw spinner position is sent, so position 0 would be the prompt; the check
                // above rules that out.
                params.put("validDate",robot_bid_validity.getSelectedItemPosition() + "");
                // stateEnabled changes only when openListen receives -1.
                JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(params),null,openListen,DataHandler.getEor(this));
                requen.add(request);
            }
        if (view.getId() == R.id.robot_bid_complete) {
            // Each tap alternates between clear and fill, and the button label names the next
            // action.
            if (oneKeyComplete) {
                //清除
                robot_bid_complete.setText(getResources().getString(R.string.robot_bid_complete));
                setClearContent();
            } else {
                //填充
                setFillContent();
                robot_bid_complete.setText(getResources().getString(R.string.robot_bid_clear));
            }
            oneKeyComplete = !oneKeyComplete;
        }

    }

    /*方法名称 : setSpinnerAdapter
    * 参数 : Spinner spinner - 要设置适配器的Spinner对象; ArrayList<String> data- 显示内容
    * 返回值 :
    * 功能描述 :设置Spinner的适配器 */
    public void setSpinnerAdapter(Spinner spinner,ArrayList<String> data ){
        String choose = "请选择";
        // Changes the caller's list by inserting the prompt at index 0, which is why callers pass
        // their own copies.
        data.add(0,choose);
        // The adapter starts empty and is filled from the list that already holds the prompt.
        CusSpinAdapter Adapter = new CusSpinAdapter(this, new ArrayList());
        Adapter.addAll(data);
        spinner.setAdapter(Adapter);
    }

    /**
     * Casts to Integer and returns true for any nonzero value, e.g. 2 gives true and 0 gives
     * false; a non-Integer argument throws ClassCastException.
     */
    public Boolean IntegertoBoolean(Object data){
        return (Integer) data != 0;
    }

    /**
     * Builds 30 day entries or 12 month entries, depending on the checked radio button, and sets
     * them as a new adapter with the prompt first.
     */
    public void refreshValidity(){
        ArrayList<String> validity;
        if (robot_data_type_day.isChecked()) {
            validity = DataService.getDayArray(30);
        } else {
            validity = DataService.getMonthArray(12);
        }
        setSpinnerAdapter(robot_bid_validity, validity);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the newly checked radio button.
        Log.i(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>>" + i);
        refreshValidity();
    }
}
