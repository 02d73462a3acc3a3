/*
 * Loads the current application user's account details from the server, shows them in three text
 * fields and six spinners, and sends edited details back. onCreate issues request code 3 with the
 * user id. The Handler parses the reply into accountInfo, calls updateView to fill the widgets,
 * and then locks or unlocks the inputs depending on whether base info was already added. Each
 * spinner starts with one placeholder entry at position 0, so a server list item at index k sits
 * at spinner position k + 1, and both updateView and saveInfo depend on that offset. The save
 * button's label text doubles as the mode switch that onClick reads.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.adapter.CityAdapter;
import com.prilera.android.adapter.CusSpinAdapter;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AccountInforamtion;
import com.prilera.android.entity.City;
import com.prilera.android.entity.NameId;
import com.prilera.android.manager.IdcardUtils;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户信息
 *
 */
@SuppressLint( { "HandlerLeak", "SimpleDateFormat" })
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

	public static final String accountSP = "account_security";

	private EditText realName, idNo, pho1;
	private Spinner spEdu, spCity, spProvin, spMary, spCar, spHouse;
	private TextView btnSaveInfomation;
	private TextView account_register_time;
	private String registerPhone;
    private AccountInforamtion accountInfo;
    private SimpleDateFormat longFormat;
    // List the city adapter was built with; it begins with the placeholder City and is cleared and
    // refilled whenever the province selection changes.
    private List<City> citys;
	
	private	CusSpinAdapter adapEdu,adapCar,adapHouse;
	private CityAdapter adapCity;
	private	CusSpinAdapter adapProvin,adapMary;
	private	RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_info_new);
		TitleManager.showTitle(this, null, R.string.account_info, true, 0, R.string.tv_back, 0);
		initView();
		// The queue must exist before the request is sent, and the reply handler writes into the
		// widgets, so initView has to run first.
		requen = Volley.newRequestQueue(this);
		Map<String,String> map = DataHandler.getNewParameters(this, "3");
		BaseApplication ba = (BaseApplication) getApplication();
		map.put("id", ba.getUser_2().getId()+"");
		DataHandler.sendTrueRequest(requen, map, this, handler, true);
	}

	@SuppressLint("NewApi")
	private void initView() {
		account_register_time = (TextView) findViewById(R.id.account_register_time);
		// Pattern used only to display the registration time.
		longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// Each spinner adapter is seeded with the placeholder entry so that position 0 means
		// nothing chosen; updateView appends the server items after it.
		spCar = (Spinner) findViewById(R.id.account_car);
        adapCar = new CusSpinAdapter(this, new ArrayList<String>());
        adapCar.addAll("请选择");
        spCar.setAdapter(adapCar);
        
        spProvin = (Spinner) findViewById(R.id.account_province);
        adapProvin = new CusSpinAdapter(this, new ArrayList<String>());
        adapProvin.addAll("请选择");
        spProvin.setAdapter(adapProvin);
		
		spCity = (Spinner) findViewById(R.id.account_city);
		citys = new ArrayList<City>();
		citys.add(new City("请选择"));
        adapCity = new CityAdapter(this, citys);
        spCity.setAdapter(adapCity);
        
        spEdu = (Spinner) findViewById(R.id.account_education);
        adapEdu = new CusSpinAdapter(this, new ArrayList<String>());
        adapEdu.addAll("请选择");
        spEdu.setAdapter(adapEdu);
        
        spHouse = (Spinner) findViewById(R.id.account_house);
        adapHouse = new CusSpinAdapter(this, new ArrayList<String>());
        adapHouse.addAll("请选择");
        spHouse.setAdapter(adapHouse);
        
        spMary = (Spinner) findViewById(R.id.account_marrige);
        adapMary = new CusSpinAdapter(this, new ArrayList<String>());
        adapMary.addAll("请选择");
        spMary.setAdapter(adapMary);
        
        realName = (EditText) findViewById(R.id.real_name);
        idNo = (EditText) findViewById(R.id.account_identity);
        pho1 = (EditText) findViewById(R.id.account_phone1);
		btnSaveInfomation = (TextView) findViewById(R.id.bn_save_info);
		btnSaveInfomation.setOnClickListener(this);
	}
	
	/* 加载依旧获取个人信息数据
	 *继而刷新界面
	 */
	private Handler handler = new Handler() {
		// msg.obj is read as the reply JSONObject. An error value of -2 shows the login dialog
		// instead of filling the form, and accountInfo keeps its previous value.
		public void handleMessage(android.os.Message msg) {
			JSONObject job = (JSONObject) msg.obj;
			if (JSONManager.getError(job) == -2) {
				UIManager.getLoginDialog(AccountInfoActivity.this,
						R.string.please_login_expired);
			} else {
				accountInfo = JSON.parseObject(job.toString(), AccountInforamtion.class);
				// updateView runs before the enable logic below, so the emptiness checks on name
				// and ID see the values just loaded.
				updateView();
				//非第一次，不用请选择就没有
		        if(accountInfo.isAddBaseInfo()){
		        	((TextView)findViewById(R.id.modify_info)).setText("您的账户信息已提交，不能再次修改");
		        	// Once base info has been added, every input is disabled and the button shows
		        	// 修改, so onClick treats the next press as a request to unlock.
		        	realName.setEnabled(false);
		        	idNo.setEnabled(false);
		        	pho1.setEnabled(false);
		        	spCar.setEnabled(false);
		        	spCity.setEnabled(false);
		        	spProvin.setEnabled(false);
		        	spEdu.setEnabled(false);
		        	spHouse.setEnabled(false);
		        	spMary.setEnabled(false);
		        	btnSaveInfomation.setText("修改");
		        }else{
		        	// Name and ID are unlocked only when blank, so values the server already holds
		        	// stay read-only while the other inputs become editable.
		        	if(ExIs.getInstance().isEmpty(realName.getText().toString())){
		        		realName.setEnabled(true);
		        	}
		        	if(ExIs.getInstance().isEmpty(idNo.getText().toString())){
		        		idNo.setEnabled(true);
		        	}
		        	pho1.setEnabled(true);
		        	spCar.setEnabled(true);
		        	spCity.setEnabled(true);
		        	spProvin.setEnabled(true);
		        	spEdu.setEnabled(true);
		        	spHouse.setEnabled(true);
		        	spMary.setEnabled(true);
		        	btnSaveInfomation.setText("保存");
		        }
			}

		};
	};
	
	
	
	
	/*
	 * 刷新界面 赋值
	 * 加载spinner数据
	 * edittext内容
	 */
	public void updateView(){
		// pos and i are reset for each spinner. i counts list items from 1, so it equals the
		// spinner position after the placeholder, and pos keeps the last match, or stays 0 (the
		// placeholder) when no id matches. For example, if the stored education id equals the
		// third entry's id, pos becomes 3 and that entry is selected. Items are appended, so each
		// call adds the lists again after the existing entries.
		int pos = 0, i = 0;
		if(accountInfo != null){
			// Name, ID and phone are shown through the ExIs helpers; saveInfo replaces any text
			// containing '*' with the raw value from accountInfo.
			realName.setText(ExIs.getInstance().IsName(accountInfo.getRealName()));
            idNo.setText(ExIs.getInstance().IsIdNo(accountInfo.getIdNo()));
            for(NameId nd : accountInfo.getEducationsList()){
            	i++;
            	adapEdu.add(nd.getName());
            	if(accountInfo.getHigtestEdu() == nd.getId())
            		pos = i;
            }
            adapEdu.notifyDataSetChanged();
            spEdu.setSelection(pos);
            pos = 0;i = 0;
            for(NameId nd : accountInfo.getProvinceList()){
            	i++;
            	adapProvin.add(nd.getName());
            	if(accountInfo.getRegistedPlacePro() == nd.getId()){
                	pos = i;
            	}
            }
            // The listener is attached before the stored province is selected, so that selection
            // can fill the city spinner for it.
            spProvin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// Rebuilds the city list: the placeholder first, then only the cities whose
					// province_id matches the chosen province. position - 1 removes the
					// placeholder offset to index the province list. Here i counts only matching
					// cities, so pos is the stored city's position in the filtered list; if it is
					// the second matching city, pos is 2. Choosing the placeholder province leaves
					// only the placeholder city.
					citys.clear();citys.add(new City("请选择"));
					int i = 0,pos = 0;
					if(position > 0){
						int proId = accountInfo.getProvinceList().get(position-1).getId();
						for(City nd : accountInfo.getCityList()){
							if(proId == nd.getProvince_id()){
		                		adapCity.add(nd);
		                		i++;
		                		if(accountInfo.getRegistedPlaceCity() == nd.getId())
		                			pos = i;
		                	}
		            	}
					}
					adapCity.notifyDataSetChanged();
			        spCity.setSelection(pos);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
            	
            });
            adapProvin.notifyDataSetChanged();
            spProvin.setSelection(pos);
            pos = 0;i = 0;
            for(NameId nd : accountInfo.getMaritalsList()){
            	i++;
            	adapMary.add(nd.getName());
            	if(accountInfo.getMaritalStatus() == nd.getId()){
            		pos = i;
            	}
            }

            adapMary.notifyDataSetChanged();
            spMary.setSelection(pos);
            pos = 0;i = 0;
            for(NameId nd : accountInfo.getCarList()){
            	i++;
            	adapCar.add(nd.getName());
            	if(accountInfo.getCarStatus() == nd.getId()){
            		pos = i;
            	}
            }

            adapCar.notifyDataSetChanged();
            spCar.setSelection(pos);
            pos = 0;i = 0;
            for(NameId nd : accountInfo.getHousesList()){
            	i++;
            	adapHouse.add(nd.getName());
            	if(accountInfo.getHousrseStatus() == nd.getId()){
                	pos = i;
            	}
            }
            adapHouse.notifyDataSetChanged();
            spHouse.setSelection(pos);
            
            pho1.setText(ExIs.getInstance().IsPhone(accountInfo.getCellPhone1()));
            registerPhone = accountInfo.getCellPhone1();
            
            // Converts the account time to epoch milliseconds and formats it with the full date
            // and time pattern.
            account_register_time.setText(longFormat.format(new Date(accountInfo.getTime().getTime())));
		}
	}

	/**
	 * click事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_save_info:
			// The label acts as the mode flag. When it reads 保存 the inputs are editable, so a
			// press saves and locks them. Any other label unlocks the inputs under the same rules
			// as the load handler.
			if(btnSaveInfomation.getText().toString().equals("保存"))
			{
				saveInfo();
				realName.setEnabled(false);
	        	idNo.setEnabled(false);
	        	pho1.setEnabled(false);
	        	spCar.setEnabled(false);
	        	spCity.setEnabled(false);
	        	spProvin.setEnabled(false);
	        	spEdu.setEnabled(false);
	        	spHouse.setEnabled(false);
	        	spMary.setEnabled(false);
	        	btnSaveInfomation.setText("修改");
			}else{
				if(ExIs.getInstance().isEmpty(realName.getText().toString())){
	        		realName.setEnabled(true);
	        	}
	        	if(ExIs.getInstance().isEmpty(idNo.getText().toString())){
	        		idNo.setEnabled(true);
	        	}
	        	pho1.setEnabled(true);
	        	spCar.setEnabled(true);
	        	spCity.setEnabled(true);
	        	spProvin.setEnabled(true);
	        	spEdu.setEnabled(true);
	        	spHouse.setEnabled(true);
	        	spMary.setEnabled(true);
				btnSaveInfomation.setText("保存");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存修改后信息
	 */
	private void saveInfo() {
		// Builds request code 24 and validates in a fixed order: name, then ID, then phone. The
		// first failure shows a toast and nothing is sent. Spinner values are added only after the
		// ID passes.
		Map<String, String> map = DataHandler.getNewParameters(this, "24");
	    String str = realName.getText().toString();
	    // Text containing '*' is taken as the unedited displayed value, so the stored real name is
	    // sent instead.
	    if(str.contains("*")) str = accountInfo.getRealName();
	    if(ExIs.getInstance().isEmpty(str)){
	    	ToastManager.showShort(this, "姓名不能为空");
	    }else if(PersonUtils.checkRealName(this, str)){
	    		map.put("realName", str);
	    		str = idNo.getText().toString();
	    		if(str.contains("*")) str = accountInfo.getIdNo();
	    		if(!ExIs.getInstance().isEmpty(str) && IdcardUtils.validateCard(str)){
		    		map.put("idNo", str);
		    		// Position 0 is the placeholder and is left out. Otherwise pos - 1 indexes the
		    		// server list, so position 2 sends the id of the list's second entry.
		    		int pos = spEdu.getSelectedItemPosition();
		    		if(pos != 0){
			    		map.put("higtestEdu", accountInfo.getEducationsList().get(pos - 1).getId()+"");
		    		}
		    		// The city goes out as the adapter's item id at the selected position, not
		    		// through a list lookup, because the city list is filtered per province.
		    		pos = spCity.getSelectedItemPosition();
		    		map.put("registedPlaceCity", adapCity.getItemId(pos)+"");
		    		pos = spProvin.getSelectedItemPosition();
		    		if(pos != 0){
			    		map.put("registedPlacePro", accountInfo.getProvinceList().get(pos - 1).getId()+"");
		    		}
		    		pos = spMary.getSelectedItemPosition();
		    		if(pos != 0){
		    			map.put("maritalStatus", accountInfo.getMaritalsList().get(pos - 1).getId()+"");
		    		}
		    		pos = spCar.getSelectedItemPosition();
		    		if(pos != 0){
		    			// Keys are sent exactly as written, including the spellings CarStatus and
		    			// housrseStatus.
		    			map.put("CarStatus", accountInfo.getCarList().get(pos - 1).getId()+"");
		    		}
		    		pos = spHouse.getSelectedItemPosition();
		    		if(pos != 0){
		    			map.put("housrseStatus", accountInfo.getHousesList().get(pos - 1).getId()+"");
		    		}
		    		str = pho1.getText().toString();
		    		if(str.contains("*")) str = accountInfo.getCellPhone1();
		    		if(!ExIs.getInstance().isEmpty(str) && StringManager.isMobileNO(str)){
			    		map.put("cellPhone1", str);
			    		BaseApplication ba = (BaseApplication) getApplication();
			    		// The same user id as the load request identifies which account is
			    		// updated.
			    		map.put("id", ba.getUser_2().getId()+"");
			    		// Any message delivered to this handler shows the success toast and closes
			    		// the screen; the reply content is not read.
			    		DataHandler.sendTrueRequest(requen, map, this, new Handler(){
			    			public void handleMessage(android.os.Message msg) {
			    				ToastManager.showShort(AccountInfoActivity.this, "保存成功");
			    				finish();
			    			};
			    		},true);
		    		}else{
	        			ToastManager.showShort(this, "请填写正确的手机号码");
	        		}
	    		}else{
	    			ToastManager.showShort(this, "请填写正确的身份证号");
	    		}
	    }
	}
}
