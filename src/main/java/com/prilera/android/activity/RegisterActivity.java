/*
 * Registration form. It checks the inputs locally, then sends request code "2" with the phone
 * number, username, a 3DES-encrypted password, the SMS code and an optional referrer. The shared
 * reqLisen listener shows the server's message. On success it returns the username and the plain
 * password to the caller in the result intent and closes. Separate clicks request an SMS code for
 * the entered phone number or open the protocol page in ProtocolActivity.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilera.android.R;
import com.prilera.android.engine.ComAsk;
import com.prilera.android.engine.DataHandler;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView register_username_et, register_pwd_et,
            _register_pwd_et, register_recommend_et;
    private TextView register_register_bt;
    /**
     * One queue made in init() and reused for every submit.
     */
    private RequestQueue requen;
    private EditText mEtRegisterCode;
    private Button mRegisterCode;
    private EditText mRegisterPhone;

    /**
     * The server message is shown whatever the outcome, and the screen only closes when the error
     * code is -1. The launching intent itself is reused as the result, with the name and the
     * unencrypted password added to it.
     */
    private Response.Listener<JSONObject> reqLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            cancelLoadingDialog();
            Toast.makeText(RegisterActivity.this, JSONManager.getMsg(response), Toast.LENGTH_SHORT).show();
            if (JSONManager.getError(response) == -1) {
                Intent intent = getIntent();
                intent.putExtra("name", register_username_et.getText().toString());
                intent.putExtra("pwd", register_pwd_et.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews looks up views in this layout with findViewById, so the layout must be set
        // before it runs.
        this.setContentView(R.layout.activity_register_new);
        super.onCreate(savedInstanceState);
        TitleManager.showTitle(this, null, Integer.valueOf(R.string.tv_register), true, 0, R.string.tv_back, 0);

        // The selection dialog is shown as soon as the screen opens, before any input.
        SSMyDataHobbySelectDialog.getInstance(this).showSelectDialog();
    }

    @Override
    protected void init() {
        super.init();
        requen = Volley.newRequestQueue(this);
    }

    @Override
    protected void findViews() {
        mEtRegisterCode = (EditText) findViewById(R.id.user_view_register_check_code);
        mRegisterPhone = (EditText) findViewById(R.id.user_register_input_phone);
        register_username_et = (TextView) findViewById(R.id.register_username_et);
        register_pwd_et = (TextView) findViewById(R.id.register_pwd_et);
        _register_pwd_et = (TextView) findViewById(R.id._register_pwd_et);
        register_recommend_et = (TextView) findViewById(R.id.register_recommend_et);
        mRegisterCode = (Button) findViewById(R.id.user_tv_register_code);
        mRegisterCode.setOnClickListener(this);
        register_register_bt = (TextView) findViewById(R.id.register_register_bt);
        register_register_bt.setOnClickListener(this);
        findViewById(R.id.reader_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in a fixed order: username present, phone format, username rules,
            // password length 6 to 12, confirmation match, code present. The first failure stops
            // the submit, and each check except the username rule shows a toast. Example: a
            // 5-character password is rejected and nothing is sent.
            case R.id.register_register_bt:
                String username = register_username_et.getText().toString();
                if (username.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.tv_username_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                String str = mRegisterPhone.getText().toString();
                if (!StringManager.isMobileNO(str)) {
                    mRegisterPhone.requestFocus();
                    ToastManager.showShort(this, "请输入正确的手机号码");
                    break;
                }
                // Registration stops when this returns false, and no toast is shown here.
                if (!PersonUtils.checkUserName(this, username))
                    break;

                String pwd = register_pwd_et.getText().toString();
                if (pwd.length() < 6 || pwd.length() > 12) {
                    ToastManager.showShort(this, "密码长度必须为6-12位");
                    break;
                }
                String _pwd = _register_pwd_et.getText().toString();
                if (!pwd.equals(_pwd)) {
                    ToastManager.showShort(this, "两次输入的密码不一致");
                    break;
                }
                if (ExIs.getInstance().isEmpty(mEtRegisterCode.getText().toString())) {
                    ToastManager.showShort(this, "验证码不能为空");
                    break;
                }
                Map<String, String> parameters = DataHandler.getParameters(this, "2");
                parameters.put("cellPhone",mRegisterPhone.getText().toString());
                parameters.put("name", username);
                // Only the request carries the encrypted password, and the local pwd stays in
                // plain text.
                parameters.put("pwd", DataHandler.encrypt3DES(pwd));
                parameters.put("randomCode",mEtRegisterCode.getText().toString());
                // The referrer key is sent only when the field has text, so an empty referrer is
                // left out rather than sent blank.
                if (register_recommend_et.getText().length() > 0)
                    parameters.put("referrerName", register_recommend_et.getText().toString());
                JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(parameters), null, reqLisen, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        cancelLoadingDialog();
                        DataHandler.errorHandler(mThis, volleyError);
                    }
                });
                requen.add(request);
                // The loading dialog is closed by cancelLoadingDialog in both the success listener
                // and the error listener.
                showLoadingDialog(false);
                break;
            case R.id.reader_tv:
                // Opens the protocol page with a title and an opt value, passed as a map to
                // UIManager.switcher.
                Map<String, Object> p = new HashMap<>();
                p.put("title", getString(R.string.tv_protocol));
                p.put("opt", "8");
                UIManager.switcher(this, ProtocolActivity.class, p);
                break;
            case R.id.user_tv_register_code:
                String strPhone = mRegisterPhone.getText().toString();
                // Asking for a code needs only a valid phone format. None of the other fields are
                // checked.
                if (!StringManager.isMobileNO(strPhone)) {
                    mRegisterPhone.requestFocus();
                    ToastManager.showShort(this, "请输入正确的手机号码");
                    break;
                }
                // The button is passed along with the phone number and this activity.
                ComAsk.getVerifyCode(strPhone, this, mRegisterCode);
                break;
            default:
                break;
        }
    }
}
