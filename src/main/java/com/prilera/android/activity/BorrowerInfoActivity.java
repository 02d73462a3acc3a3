/*
 * Shows one borrower's profile. init sends a single Volley request built from the id extra, and
 * initRespon hands the whole response to initData. initData maps it with fastjson into an
 * AccountInfo and writes plain fields directly. It resolves the region, education, marital, house
 * and car codes to display names by scanning lookup lists that come in the same response.
 */
package com.prilera.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.AccountInfo;
import com.prilera.android.entity.City;
import com.prilera.android.entity.NameId;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.TitleManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * 借款人信息
 */
public class BorrowerInfoActivity extends BaseActivity {
	private TextView borrower_info_name, borrower_info_sex, borrower_info_age,
			borrower_info_marriage, borrower_info_proof, borrower_info_address,
			borrower_info_culture, borrower_info_house, borrower_info_car;

	private RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and findViews looks views up by id, so the
		// layout must already be in place whenever findViews runs.
		setContentView(R.layout.activity_borrower_info);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,
				R.string.borrower_info_title, true,
				0, R.string.tv_back, 0);
	}

	protected void findViews() {
		super.findViews();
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

	protected void init() {
		super.init();
		requen = Volley.newRequestQueue(this);
		Map<String, String> parameters = DataHandler.getParameters(this, "3");
		parameters.put("id", getIntent().getExtras().getString("id"));
		// Failures go to DataHandler's shared error listener. Any successful response goes to
		// initRespon, which parses it without checking an error code.
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(parameters), null, initRespon,
				DataHandler.getEor(this));
		requen.add(request);
	}

	private Response.Listener<JSONObject> initRespon = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject data) {
			initData(data);
		}
	};

	private void initData(JSONObject jobj) {
		AccountInfo info = JSON.parseObject(jobj.toString(), AccountInfo.class);

        // Name and ID number pass through PersonUtils before display. Sex is shown as received,
        // and age is turned into text so that setText gets a string.
        borrower_info_name.setText(PersonUtils.getName(info.getRealName()));
        borrower_info_sex.setText(info.getSex());
        borrower_info_age.setText(info.getAge()+"");
        borrower_info_proof.setText(PersonUtils.getIdentity(info.getIdNo()));
        String place="";
        
        // Each lookup compares the stored code with list entries by id and stops at the first
        // match; when nothing matches, that view keeps the text it already has.
        for(NameId nd :info.getProvinceList()){
        	if(info.getRegistedPlacePro()==nd.getId()){
        		place=nd.getName();
        		break;
        	}
        }
        // The address is written only inside the city match, so it is never set when no city
        // matches. When no province matches, it starts with a space; province A and city B give "A
        // B".
        for(City nd :info.getCityList()){
        	if(info.getRegistedPlaceCity()==nd.getId()){
        		
        		borrower_info_address.setText(place+" "+nd.getName());
        		break;
        	}
        }
      
        for(NameId nd :info.getEducationsList()){
        	if(info.getHigtestEdu()==nd.getId()){
        		borrower_info_culture.setText(nd.getName());
        		break;
        	}
        }
        for(NameId nd :info.getMaritalsList()){
        	if(info.getMaritalStatus()==nd.getId()){
        		borrower_info_marriage.setText(nd.getName());
        		break;
        	}
        }
        for(NameId nd :info.getHousesList()){
        	if(info.getHousrseStatus()==nd.getId()){
        		borrower_info_house.setText(nd.getName());
        		break;
        	}
        }
        for(NameId nd :info.getCarList()){
        	if(info.getCarStatus()==nd.getId()){
        		borrower_info_car.setText(nd.getName());
        		break;
        	}
        }
	}

}
