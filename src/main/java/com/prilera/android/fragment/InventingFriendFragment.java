/*
 * Shows the user's invitation link with a QR code for it and lets the user share the link.
 * onCreateView binds the views and calls initData, which loads a stored user list from shared
 * preferences and then sends request action 29 with the current user's id. The reply reaches the
 * Handler, which either shows the login-expired dialog or fills in the link text and the barcode.
 * The copy button shares whatever link contentString holds, and that field is set only after a
 * reply with a nonempty spreadLink has arrived.
 */
package com.prilera.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.zxing.WriterException;
import com.umeng.socialize.media.UMImage;
import com.prilera.android.BaseApplication;
import com.prilera.android.R;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.entity.User;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.ShareManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.EncodingHandler;
import com.prilera.android.widget.ExIs;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class InventingFriendFragment extends BaseFragment2 implements View.OnClickListener{
	
	private TextView mTvRequestCopy,mTvRequestLink;
	private ImageView mIvRequestBarcode;
	public FragmentActivity fa;
	private RequestQueue requen;
	private List<User> userList;
	// Last spreadLink received; stays null until the handler has processed a successful reply.
	private String contentString;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_inventing_friend, container, false);
		requen=Volley.newRequestQueue(getActivity());
		mIvRequestBarcode=(ImageView) view.findViewById(R.id.inventing_iv_barcode);
		// Kept hidden until a reply carries a nonempty link, so no empty image area shows before a
		// QR code exists.
		mIvRequestBarcode.setVisibility(View.GONE);
		mTvRequestLink=(TextView) view.findViewById(R.id.inventing_tv_link);
		mTvRequestCopy=(TextView) view.findViewById(R.id.inventing_tv_copy);
		mTvRequestCopy.setOnClickListener(this);
		initData();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		fa = (FragmentActivity) activity;
		super.onAttach(activity);
	}
	private void initData() {
		userList=new LinkedList<User>();
		// The preference is null when it was never written; null+"" becomes the text "null", which
		// is not a JSON array, so the JSONException is caught and userList stays empty.
		String user_list=getActivity().getSharedPreferences("user_list",Context.MODE_PRIVATE).getString("user_list", null);
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(user_list+"");
		for(int i=0;i<jsonArray.length();i++){
		User user=JSON.parseObject(jsonArray.getString(i), User.class);
		userList.add(user);
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try/catch, so the link request goes out even when the stored list fails
		// to parse.
		request();
	}
	
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only messages with what 200 are acted on; any other code is ignored and the barcode
			// stays hidden.
			if(msg.what==200){
				try {
					JSONObject job=(JSONObject)msg.obj;
					// An error value of -2 marks an expired login, so the login dialog is shown
					// instead of the link.
					if(JSONManager.getError(job)==-2)
					UIManager.getLoginDialog(
							getActivity(),
							R.string.please_login_expired);
					else{
					// getString throws JSONException when spreadLink is absent; the catch logs it
					// and leaves the views unchanged.
					if(!ExIs.getInstance().isEmpty(job.getString("spreadLink"))){
						mIvRequestBarcode.setVisibility(View.VISIBLE);
						contentString=job.getString("spreadLink");
						mTvRequestLink.setText(contentString);
						createBarCode(contentString);
					}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inventing_tv_copy:
			// Shares the app logo, the invitation title and a fixed promotional text with the link
			// appended, using the link itself as the share target.
			ShareManager shareManager = new ShareManager(new UMImage(getActivity(),
					R.drawable.app_logo), getString(R.string.user_invent_friend), "双上市集团注资1亿，稳健靠谱的理财平台%"+contentString, contentString);
			shareManager.share(getActivity());
			break;

		default:
			break;
		}
	}
	private void request() {
		Map<String, String> params=DataHandler.getNewParameters(getActivity(),"29");
		BaseApplication app=(BaseApplication) getActivity().getApplication();
		// The id comes from the application-wide user object and is sent as text.
		params.put("id", app.getUser_2().getId()+"");
		DataHandler.sendListRequest(requen, params, getActivity(),handler);
	}
	private void createBarCode(String contentString) {
		// generate a QR code image for the spread link
		try {
			// 1000 is passed as the image size; on WriterException the exception is only printed
			// and the image view keeps its previous content.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(contentString, 1000);
			mIvRequestBarcode.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
	}
}
