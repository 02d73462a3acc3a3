/*
 * Shows and edits the logged-in user's account profile: real name, ID number, phone, education,
 * province and city, marital, car and house status, plus the avatar. onCreate builds every spinner
 * with one placeholder entry at position 0, then requests the account data (action "3") for the
 * current user id. The reply reaches handler, which parses it, fills the views through updateView,
 * and locks or unlocks the fields depending on whether base info was already submitted. The save
 * button's label doubles as the mode flag: onClick either unlocks the fields for editing or calls
 * saveInfo, which validates and sends action "24". Tapping the avatar opens an action sheet; the
 * picked image flows through onActivityResult to handlerImg, which uploads it, and uploadComplete
 * shows the result.
 */
package com.prilera.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.prilera.android.entity.User;
import com.prilera.android.manager.IdcardUtils;
import com.prilera.android.manager.ImageManager;
import com.prilera.android.manager.JSONManager;
import com.prilera.android.manager.MediaManager;
import com.prilera.android.manager.PersonUtils;
import com.prilera.android.manager.StringManager;
import com.prilera.android.manager.TitleManager;
import com.prilera.android.manager.ToastManager;
import com.prilera.android.manager.UIManager;
import com.prilera.android.manager.UserRefreshManager;
import com.prilera.android.widget.ExIs;
import com.prilera.android.widget.RoundImageView;
import com.prilera.android.widget.SSMyDataHobbySelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AccountInfoNewActivity extends BaseActivity implements
        View.OnClickListener {
    // Volley queue created in onCreate and shared by the load request and the save request in
    // saveInfo.
    private RequestQueue requen;
    // Parsed server reply; null until handler receives the first response. updateView, saveInfo
    // and the province listener all index into its lists, so they rely on it having arrived.
    private AccountInforamtion accountInfo;
    private CityAdapter adapCity;
    private CusSpinAdapter adapProvin, adapEdu, adapMary, adapCar, adapHouse;
    // Backing list handed to adapCity; the province listener clears it and re-adds the placeholder
    // directly before adding the matching cities through adapCity.
    private List<City> citys;
    public static final String accountSP = "account_security";
    private EditText realName, idNo, pho1, account_card;
    private Spinner spProvin, spCity, spEdu, spMary, spCar, spHouse;
    private TextView account_register_time;
    private String registerPhone;
    private TextView btnSaveInfomation;
    private User user;
    private RoundImageView mUserImageIcon;
    private Dialog dialog;
    private SimpleDateFormat longFormat;
    private TextView mUserPersonName, mUserPersonScore, mUserPersonLevel;
    // Path of the last uploaded avatar, set by uploadComplete on a 200 result.
    private String imghead;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject job = (JSONObject) msg.obj;
            // An error code of -2 from JSONManager means the login has expired, so a login dialog
            // is shown and nothing is filled in.
            if (JSONManager.getError(job) == -2) {
                UIManager.getLoginDialog(AccountInfoNewActivity.this, R.string.please_login_expired);
            } else {
                // The whole response object is mapped onto AccountInforamtion, which carries both
                // the user's values and the option lists for each spinner.
                accountInfo = JSON.parseObject(job.toString(),
                        AccountInforamtion.class);
                updateView();
                // Once base info has been submitted every field is disabled and the button shows
                // "修改"; because that label is not "保存", the next click in onClick switches to edit
                // mode instead of saving.
                if (accountInfo.isAddBaseInfo()) {
                    ((TextView) findViewById(R.id.modify_info))
                            .setText("您的账户信息已提交，不能再次修改");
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
                } else {
                    // Name and ID number are unlocked only when they are still empty, so stored
                    // values for them stay read-only; the phone and all spinners are unlocked
                    // unconditionally.
                    if (ExIs.getInstance().isEmpty(
                            realName.getText().toString()))
                        realName.setEnabled(true);
                    if (ExIs.getInstance().isEmpty(idNo.getText().toString()))
                        idNo.setEnabled(true);
                    pho1.setEnabled(true);
                    spCar.setEnabled(true);
                    spCity.setEnabled(true);
                    spProvin.setEnabled(true);
                    spEdu.setEnabled(true);
                    spHouse.setEnabled(true);
                    spMary.setEnabled(true);
                    // With the label "保存", the next button click goes to saveInfo.
                    btnSaveInfomation.setText("保存");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info_new_new);
        TitleManager.showTitle(this, null, R.string.account_info, true, 0, R.string.tv_back, 0);
        initView();
        // The queue must exist before sendTrueRequest below, and initView must run first so
        // handler finds the views it updates.
        requen = Volley.newRequestQueue(this);
        // Action code "3" selects the account-info request; the logged-in user's id is added as
        // "id".
        Map<String, String> map = DataHandler.getNewParameters(this, "3");
        BaseApplication ba = (BaseApplication) this.getApplication();
        map.put("id", ba.getUser_2().getId() + "");
        DataHandler.sendTrueRequest(requen, map, this, handler, true);
    }

    @SuppressLint("NewApi")
    private void initView() {
        BaseApplication base = (BaseApplication) this.getApplication();
        user = base.getUser_2();
        account_register_time = (TextView) findViewById(R.id.account_register_time);
        // Used by updateView to show the registration time as year-month-day
        // hours:minutes:seconds.
        longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mUserPersonName = (TextView) findViewById(R.id.user_tv_person_username);
        mUserImageIcon = (RoundImageView) findViewById(R.id.user_iv_circle_icon);
        mUserPersonLevel = (TextView) findViewById(R.id.user_tv_person_level);
        mUserPersonScore = (TextView) findViewById(R.id.user_tv_person_score);
        spCar = (Spinner) findViewById(R.id.account_car);
        account_card = (EditText) findViewById(R.id.account_card);
        adapCar = new CusSpinAdapter(this, new ArrayList<String>());
        // Each spinner adapter starts with one placeholder, so position 0 means "nothing chosen"
        // and any real option sits at list index position - 1; updateView and saveInfo both depend
        // on this offset.
        adapCar.addAll("请选择");
        spCar.setAdapter(adapCar);
        spProvin = (Spinner) findViewById(R.id.account_province);
        adapProvin = new CusSpinAdapter(this, new ArrayList<String>());
        adapProvin.addAll("请选择");
        spProvin.setAdapter(adapProvin);
        spCity = (Spinner) findViewById(R.id.account_city);
        citys = new ArrayList<City>();
        // The city spinner gets the same placeholder, wrapped in a City because CityAdapter holds
        // City objects.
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
        // Both the save button and the avatar route their clicks to onClick, which dispatches on
        // the view id.
        btnSaveInfomation.setOnClickListener(this);
        mUserImageIcon.setOnClickListener(this);
    }

    // Appends the server's option lists to the spinners and selects the user's stored values.
    // Name, ID and phone are shown through ExIs helpers; saveInfo treats any text containing '*'
    // as unchanged and sends the stored value instead.
    public void updateView() {
        if (accountInfo != null) {
            realName.setText(ExIs.getInstance()
                    .IsName(accountInfo.getRealName()));
            idNo.setText(ExIs.getInstance().IsIdNo(accountInfo.getIdNo()));
            account_card.setText(accountInfo.getBankcard());
            // i counts from 1 because the placeholder occupies position 0, and pos stays 0 when no
            // id matches. Example: education list [A id 5, B id 7] with higtestEdu 7 appends B at
            // i = 2, so spEdu selects position 2, which is B behind the placeholder.
            int i = 0;
            int pos = 0;
            for (NameId nd : accountInfo.getEducationsList()) {
                i++;
                adapEdu.add(nd.getName());
                if (accountInfo.getHigtestEdu() == nd.getId()) {
                    pos = i;
                }
            }
            adapEdu.notifyDataSetChanged();
            spEdu.setSelection(pos);
            i = 0;
            pos = 0;
            for (NameId nd : accountInfo.getProvinceList()) {
                i++;
                adapProvin.add(nd.getName());
                if (accountInfo.getRegistedPlacePro() == nd.getId()) {
                    pos = i;
                }
            }
            // The listener is registered before setSelection(pos) so the province selection,
            // including the initial one, drives which cities are listed.
            spProvin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    citys.clear();
                    citys.add(new City("请选择"));
                    int pos = 0;
                    int i = 0;
                    // With the placeholder province selected the city list keeps only its own
                    // placeholder and pos stays 0.
                    if (position > 0) {
                        // position - 1 maps the spinner position back to the province list index,
                        // undoing the placeholder offset.
                        int proId = accountInfo.getProvinceList()
                                .get(position - 1).getId();
                        // Only cities whose province_id matches are added, and i counts just
                        // those, so pos is the city's position in the filtered list. Example:
                        // cities of this province X, Y, Z with registedPlaceCity equal to Y's id
                        // give pos = 2.
                        for (City nd : accountInfo.getCityList()) {
                            if (proId == nd.getProvince_id()) {
                                adapCity.add(nd);
                                i++;
                                if (accountInfo.getRegistedPlaceCity() == nd
                                        .getId()) {
                                    pos = i;
                                }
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
            i = 0;
            pos = 0;
            for (NameId nd : accountInfo.getMaritalsList()) {
                i++;
                adapMary.add(nd.getName());
                if (accountInfo.getMaritalStatus() == nd.getId()) {
                    pos = i;
                }
            }
            adapMary.notifyDataSetChanged();
            spMary.setSelection(pos);
            i = 0;
            pos = 0;
            for (NameId nd : accountInfo.getCarList()) {
                i++;
                adapCar.add(nd.getName());
                if (accountInfo.getCarStatus() == nd.getId()) {
                    pos = i;
                }
            }
            adapCar.notifyDataSetChanged();
            spCar.setSelection(pos);
            i = 0;
            pos = 0;
            for (NameId nd : accountInfo.getHousesList()) {
                i++;
                adapHouse.add(nd.getName());
                if (accountInfo.getHousrseStatus() == nd.getId()) {
                    pos = i;
                }
            }
            adapHouse.notifyDataSetChanged();
            spHouse.setSelection(pos);
            pho1.setText(ExIs.getInstance().IsPhone(accountInfo.getCellPhone1()));

            registerPhone = accountInfo.getCellPhone1();
            // getTime() on the stored time yields milliseconds, rebuilt into a Date so longFormat
            // can format it.
            account_register_time.setText(longFormat.format(new Date(
                    accountInfo.getTime().getTime())));
            // Each header field (photo, name, points, level) is set only when its text is
            // non-empty, otherwise the layout's default stays.
            if (!ExIs.getInstance().isEmpty(accountInfo.getPhoto().toString())) {
                // The stored photo value is turned into a loadable path by PersonUtils.getImgPath
                // before ImageManager loads it into the round avatar.
                ImageManager.getInstance().displayImage(PersonUtils.getImgPath(accountInfo.getPhoto().toString()), mUserImageIcon, ImageManager.getNewsHeadOptions());
            }

            if (!ExIs.getInstance().isEmpty(accountInfo.getName().toString())) {
                mUserPersonName.setText(accountInfo.getName().toString());
            }

            if (!ExIs.getInstance().isEmpty(accountInfo.getPoint().toString())) {
                mUserPersonScore.setText(accountInfo.getPoint().toString());
            }

            if (!ExIs.getInstance().isEmpty(accountInfo.getLevel().toString())) {
                mUserPersonLevel.setText("会员等级:"
                        + accountInfo.getLevel().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bn_save_info:
                // Any label other than "保存" means the form is locked: the same unlocking rules as
                // handler apply, the label switches to "保存", and an info dialog is shown.
                if (!btnSaveInfomation.getText().toString().equals("保存")) {
                    if (ExIs.getInstance().isEmpty(
                            realName.getText().toString()))
                        realName.setEnabled(true);
                    if (ExIs.getInstance().isEmpty(idNo.getText().toString()))
                        idNo.setEnabled(true);
                    pho1.setEnabled(true);
                    spCar.setEnabled(true);
                    spCity.setEnabled(true);
                    spProvin.setEnabled(true);
                    spEdu.setEnabled(true);
                    spHouse.setEnabled(true);
                    spMary.setEnabled(true);
                    btnSaveInfomation.setText("保存");

                    SSMyDataHobbySelectDialog.getInstance(this).showAcountInfoDialog();
                } else {
                    // In save mode saveInfo runs, then all fields are locked again and the label
                    // returns to "修改".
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
                }
                break;
            case R.id.user_iv_circle_icon:
                // The activity itself is passed as the action sheet's click listener, so its take
                // and pick buttons come back into this switch and use the dialog field to close
                // the sheet.
                View view = View.inflate(AccountInfoNewActivity.this,
                        R.layout.layout_actionsheet, null);
                dialog = UIManager.getActionSheetNew(AccountInfoNewActivity.this, AccountInfoNewActivity.this, view);
                dialog.show();
                break;
            case R.id.action_take:
                // The camera and album helpers start activities whose results arrive in
                // onActivityResult.
                MediaManager.getPhotoFromCamera(this);// 相机
                dialog.dismiss();
                break;
            case R.id.action_pick:
                MediaManager.getPhotoFromAlbum(this);// 图库
                dialog.dismiss();
                break;
            default:
                break;
        }

    }

    // Builds the action "24" update request. Checks run in order: name, ID number, the spinners,
    // then phone; the first failure shows a toast (or PersonUtils' own check for the name) and
    // returns without sending anything.
    private void saveInfo() {
        String str;
        Map<String, String> map = DataHandler.getNewParameters(this, "24");
        str = realName.getText().toString();
        // Text containing '*' is the masked display value, so the stored real name is used
        // instead.
        if (str.contains("*")) {
            str = accountInfo.getRealName();
        }
        if (ExIs.getInstance().isEmpty(str)) {
            ToastManager.showShort(this, "姓名不能为空");
            return;
        } else if (!PersonUtils.checkRealName(this, str))
            return;
        map.put("realName", str);
        str = idNo.getText().toString();
        if (str.contains("*")) {
            str = accountInfo.getIdNo();
        }
        // The ID must be non-empty and pass IdcardUtils.validateCard; otherwise nothing is sent.
        if (ExIs.getInstance().isEmpty(str) || !IdcardUtils.validateCard(str)) {
            ToastManager.showShort(this, "请填写正确的身份证号");
            return;
        } else
            map.put("idNo", str);

        // A placeholder selection omits the key; otherwise position - 1 indexes the option list.
        // Example: position 2 sends getEducationsList().get(1).getId().
        int pos = spEdu.getSelectedItemPosition();
        if (pos != 0) {
            map.put("higtestEdu", accountInfo.getEducationsList().get(pos - 1).getId() + "");
        }
        // Unlike the other spinners, the city key is always put, using whatever id adapCity
        // reports for the selected position, placeholder included.
        pos = spCity.getSelectedItemPosition();
        map.put("registedPlaceCity",
                adapCity.getItemId(pos) + "");
        pos = spProvin.getSelectedItemPosition();
        if (pos != 0) {
            map.put("registedPlacePro", accountInfo.getProvinceList().get(pos - 1).getId() + "");
        }
        pos = spMary.getSelectedItemPosition();
        if (pos != 0) {
            map.put("maritalStatus", accountInfo.getMaritalsList().get(pos - 1).getId() + "");
        }
        pos = spCar.getSelectedItemPosition();
        if (pos != 0) {
            map.put("CarStatus", accountInfo.getCarList().get(pos - 1).getId()
                    + "");
        }
        pos = spHouse.getSelectedItemPosition();
        if (pos != 0) {
            map.put("housrseStatus", accountInfo.getHousesList().get(pos - 1).getId()
                    + "");
        }
        str = pho1.getText().toString();
        if (str.contains("*")) {
            str = accountInfo.getCellPhone1();
        }
        // The phone, after unmasking, must be non-empty and pass StringManager.isMobileNO.
        if (ExIs.getInstance().isEmpty(str)
                || !StringManager.isMobileNO(str)) {
            ToastManager.showShort(this, "请填写正确的手机号码");
            return;
        } else
            map.put("cellPhone1", str);
        BaseApplication ba = (BaseApplication) this.getApplication();
        map.put("id", ba.getUser_2().getId() + "");
        // The reply handler does not inspect the message: it shows the saved toast and finishes
        // the activity.
        DataHandler.sendTrueRequest(requen, map, this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ToastManager.showShort(AccountInfoNewActivity.this, "保存成功");
                finish();
            }
        }, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 and 1 go to MediaManager, which reports the processed image to
        // handlerImg.
        if (requestCode == 0 || requestCode == 1) {
            MediaManager.onActivityResult(this, handlerImg, requestCode, resultCode, data);
        }
    }

    // A message with what == 3 carries the local image path in obj; it is uploaded with type "1"
    // for the current user id, and the upload result goes to uploadComplete.
    private final Handler handlerImg = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String image = (String) msg.obj;
                BaseApplication ba = (BaseApplication) AccountInfoNewActivity.this.getApplication();
                DataHandler.sendUploadheadRequest(AccountInfoNewActivity.this, false,
                        uploadComplete, image, "1", ba.getUser_2().getId()
                                + "");
            }
        }
    };

    // On what == 200 the returned filename is shown in the avatar, stored on the cached user and
    // broadcast through UserRefreshManager; for every result, msg.obj's text is shown as a toast.
    private Handler uploadComplete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                imghead = msg.getData().getString("filename");
                ImageManager.getInstance().displayImage(imghead, mUserImageIcon, ImageManager.getNewsHeadOptions());
                user.setHeadImg(msg.getData().getString("filename"));
                UserRefreshManager.getInstance().refresh(-1, "");
            }
            ToastManager.show(AccountInfoNewActivity.this, msg.obj.toString());
        }
    };
}
