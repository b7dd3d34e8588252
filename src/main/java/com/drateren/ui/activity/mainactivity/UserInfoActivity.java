/*
 * Shows and edits the signed-in user's profile on one screen, then sends it to the server.
 * onCreate stores a tag-text-to-id map on AppContext and starts a background read of the area list
 * from assets. init then binds the views, routes each row to onClick and fills the rows from the
 * stored LoginInfo. Pickers and dialogs write their choices straight into the row TextViews, so
 * the form state lives in that text; the finish button runs checkSuccess and then pasmPostProfile,
 * which copies the text back into info and starts the request. Both network requests report back
 * through showOnPost, which tells them apart by each module's isReturn flag.
 */
package com.drateren.ui.activity.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.AppCommonService;
import com.drateren.business.LoginManager;
import com.drateren.moudle.City;
import com.drateren.moudle.District;
import com.drateren.moudle.Province;
import com.drateren.network.Presistence;
import com.drateren.presistence.department.GetDepartmentAction;
import com.drateren.presistence.department.GetDepartmentModule;
import com.drateren.presistence.login.LoginInfo;
import com.drateren.presistence.login.LoginModule;
import com.drateren.presistence.postinfomation.PasmPostProfileAction;
import com.drateren.presistence.postinfomation.PasmPostProfileModule;
import com.drateren.timeselector.RegisterYMDSelecter;
import com.drateren.timeselector.YMDDatePickerSelecter;
import com.drateren.ui.activity.user.HospitalSearcheActivity;
import com.drateren.util.AssetManager;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.util.ShowDateChooseUtil;
import com.drateren.wiget.AreasDialog;
import com.drateren.wiget.ArrayDialog;
import com.drateren.wiget.HistoryIllDialog;
import com.drateren.wiget.OnAlertDialogOkListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Tag;

/**
 * Complete user info
 */
public class UserInfoActivity extends BaseActivity {

    // widget
    private ImageView back;
    /**
     * Row texts that checkSuccess validates and pasmPostProfile reads back when posting, so
     * whatever a row shows is what gets sent.
     */
    TextView name, tel, hospital, address2, birthday, sex, disease, surgery, address1,
            surgerytime;
    // whether from personal center
    private boolean fromPersonalCenter;
    /**
     * Loaded in init and also set on AppContext; pasmPostProfile writes the edited values into it,
     * and showOnPost saves it once the server accepts them.
     */
    LoginInfo info;
    LoginModule loginModule;
    /**
     * Filled by the getDepartments request; pasmPostProfile also uses its departmentList to turn
     * the department name shown in the row back into an id.
     */
    GetDepartmentModule departmentModule;
    RelativeLayout historyIllRl, hospitalRl, birthdayRl, operationRl, areaRl,
            operationTypeRl, genderRl, departmentRl;
    TelephonyManager tm;
    TextView fix;
    String infomationfrom;
    /**
     * Each counter is sent as its String.valueOf form, so 0 goes out as "0"; the last two have no
     * initializer and start at 0 like any int field.
     */
    int num_guanxinbing = 0, num_xinjigengsai = 0, num_xinshuai = 0, num_zhou = 0,
            num_gaoxueya = 0,
            num_gaoxuezhi = 0, num_gaoxuetang = 0, num_xinlvbuqi = 0, num_fibralltion,
            num_angina;
    /**
     * An empty hospitalID blocks getDepartments, while checkSuccess treats "0" as no hospital
     * chosen.
     */
    String hospitalID = "";
    /**
     * Built by handHistoryIll when the illness dialog is confirmed, and passed as the first
     * argument of the profile request.
     */
    private String updateTags = "";
    /**
     * 0 means unknown, 1 and 2 follow the mapping in setValues; checkSuccess recomputes it from
     * the gender row text before posting.
     */
    int genderid = 0;
    String departmentID = "";
    /**
     * Holds "1" or "5", the two instrument codes that setValues and pasmPostProfile map to the
     * stent and angiography labels.
     */
    String Instrumenttype = "1";
    /**
     * Starts at "0" and is replaced by a city or district id in initArea.
     */
    String areaID = "0";
    String areaName;
    /**
     * Captured when the screen is created; its date is the default upper bound for the operation
     * time picker.
     */
    Calendar calendar = Calendar.getInstance();
    PasmPostProfileModule pasmpostprofilemodule;
    /**
     * Written by the readAreas thread and null until the parse succeeds; the area row does nothing
     * while it is null.
     */
    ArrayList<Province> provinceList;
    RegisterYMDSelecter registerymdselecter;
    YMDDatePickerSelecter selecter;
    TextView departmentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinformationactivity);
        // Decides both whether the back arrow is shown and whether the back key logs the user out.
        fromPersonalCenter = getIntent().getBooleanExtra("from_personalcenter", false);
        // initial AppContext
        Map<String, String> selectMap = new HashMap<String, String>();
        selectMap.put("高血糖", "1");
        selectMap.put("高血脂", "2");
        selectMap.put("冠心病", "3");
        selectMap.put("粥样动脉硬化", "4");
        selectMap.put("心衰", "5");
        selectMap.put("心肌梗塞", "6");
        selectMap.put("高血压", "7");
        selectMap.put("心律不齐", "11");
        selectMap.put("心绞痛", "12");
        selectMap.put("房颤", "21");
        AppContext.getAppContext().setTagMap(selectMap);
        // Returns at once; the area list is parsed in the background while init runs.
        readAreas();
        init();
    }

    private void init() {
        // info must be set before setValues and before onResume calls showIllnessTags, both of
        // which read it.
        info = getUserInfo();
        AppContext.getAppContext().setLoginInfo(info);
        loginModule = new LoginModule();
        departmentModule = new GetDepartmentModule();
        pasmpostprofilemodule = new PasmPostProfileModule();
        registerymdselecter = new RegisterYMDSelecter();
        selecter = new YMDDatePickerSelecter();
        fix = (TextView) findViewById(R.id.finish);
        back = (ImageView) findViewById(R.id.back);
        // When the screen is a first-time fill-in the arrow is hidden, and the back key instead
        // finishes and logs out in onKeyDown.
        if (!fromPersonalCenter) {
            back.setVisibility(View.GONE);
        }
        name = (TextView) findViewById(R.id.info_name);
        tel = (TextView) findViewById(R.id.tv_tel);
        hospital = (TextView) findViewById(R.id.tv_hospital);
        address2 = (TextView) findViewById(R.id.tv_area_detail);
        birthday = (TextView) findViewById(R.id.tv_birthday);
        sex = (TextView) findViewById(R.id.tv_gender);
        disease = (TextView) findViewById(R.id.tv_history_ill);
        surgery = (TextView) findViewById(R.id.tv_operation);
        address1 = (TextView) findViewById(R.id.tv_area_in);
        surgerytime = (TextView) findViewById(R.id.tv_operation_time);
        departmentTv = (TextView) findViewById(R.id.tv_department);
        historyIllRl = (RelativeLayout) findViewById(R.id.rl_history_ill);
        hospitalRl = (RelativeLayout) findViewById(R.id.rl_hospital);
        birthdayRl = (RelativeLayout) findViewById(R.id.rl_birthady);
        operationRl = (RelativeLayout) findViewById(R.id.rl_operation_time);
        areaRl = (RelativeLayout) findViewById(R.id.rl_area);
        genderRl = (RelativeLayout) findViewById(R.id.rl_gender);
        operationTypeRl = (RelativeLayout) findViewById(R.id.rl_operation_type);
        departmentRl = (RelativeLayout) findViewById(R.id.rl_department);
        historyIllRl.setOnClickListener(this);
        hospitalRl.setOnClickListener(this);
        birthdayRl.setOnClickListener(this);
        historyIllRl.setOnClickListener(this);
        operationRl.setOnClickListener(this);
        areaRl.setOnClickListener(this);
        genderRl.setOnClickListener(this);
        operationTypeRl.setOnClickListener(this);
        fix.setOnClickListener(this);
        departmentRl.setOnClickListener(this);
        // showOnPost uses this source to choose where to go after a successful save.
        infomationfrom = getIntent().getStringExtra("infofrom");
        // Runs last because it needs both the bound views and the loaded info.
        setValues();
    }

    private void setValues() {
        if (info.getTrueName() != null) {
            name.setText(info.getTrueName());
        }
        if (info.getMobilePhone() != null) {
            tel.setText(info.getMobilePhone());
        }
        // The birthday is only shown when all three parts are present, joined by hyphens, e.g.
        // "1980", "5", "3" gives "1980-5-3"; pasmPostProfile later splits this same text on "-".
        if (!TextUtils.isEmpty(info.getBirthYear()) && !TextUtils.isEmpty(info.getBirthMonth()) && !TextUtils.isEmpty(info.getBirthDay())) {
            birthday.setText(info.getBirthYear() + "-" + info.getBirthMonth() + "-" + info.getBirthDay());
        } else {
            birthday.setText("");
        }
        if (!TextUtils.isEmpty(info.getDepartmentName())) {
            departmentTv.setText(info.getDepartmentName());
        }
        // A saved department id is kept, so it is still sent even if the user never opens the
        // department list.
        if (!TextUtils.isEmpty(info.getDepartmentID())) {
            departmentID = info.getDepartmentID();
        }
        if (info.getHospitalName() != null) {
            hospital.setText(info.getHospitalName());
        }
        if (info.getAreaName() != null) {
            address1.setText(info.getAreaName());
        }
        address2.setText(info.getAddress());
        // Gender "1" and "2" map to genderid 1 and 2 with their labels; anything else, including
        // null, gives 0 and the unknown label, which checkSuccess later refuses.
        if (info.getGender() != null && info.getGender().equals("1")) {
            genderid = 1;
            sex.setText("男");
        } else if (info.getGender() != null && info.getGender().equals("2")) {
            genderid = 2;
            sex.setText("女");
        } else {
            genderid = 0;
            sex.setText("未知");
        }
        // These overwrite the field defaults with whatever the stored info holds.
        hospitalID = info.getHospitalID();
        areaID = info.getAreaID();
        surgerytime.setText(info.getSurgicalTime());
        showIllnessTags();
        // Only codes "1" and "5" change the row; any other code leaves Instrumenttype at "1" and
        // the row text as laid out.
        String surgerytype = info.getInstrument();
        if (surgerytype.equals("1")) {
            Instrumenttype = "1";
            surgery.setText(getString(R.string.coronary_stent));
        }
        if (surgerytype.equals("5")) {
            Instrumenttype = "5";
            surgery.setText(getString(R.string.coronary_angiography));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redisplays the tags each time the screen comes back to the front, which also resets the
        // temporary tag list to the saved one.
        showIllnessTags();
    }

    /**
     * if has illness show
     * no illness show wu jibing
     */
    private void showIllnessTags() {
        if (info != null && disease != null) {
            if (info.getIllnessTags() == null) {
                disease.setText("无病史");
            } else {
                // Copying the saved tags into the temporary list drops any dialog edits that were
                // never posted; showOnPost copies the temporary list back only after a successful
                // save.
                info.setTempIllnessTags(info.getIllnessTags());
                StringBuilder builder = new StringBuilder();
                for (Tag tag : info.getIllnessTags()) {
                    // Each tag text is followed by a space, so tags A and B display as "A B ".
                    builder.append(tag.getTagText() + " ");
                }
                disease.setText(builder.toString());
            }
        }
    }

    /**
     * read areas and set province and city and area list value
     */
    private void readAreas() {
        // The file is read and parsed off the UI thread; any failure is only printed, which leaves
        // provinceList null.
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = AssetManager.getFromAssets(UserInfoActivity.this.getApplicationContext(), "area.txt");
                    provinceList = (ArrayList<Province>) JSONArray.parseArray(data, Province.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Writes the string's bytes, in the platform default charset, to the given path and replaces
     * any earlier content; the File is returned even when writing fails, and is null only when
     * constructing it throws, as with a null path.
     */
    public static File getFileFromBytes(String byteStr, String url) {
        byte[] bytes = byteStr.getBytes();
        BufferedOutputStream bos = null;
        FileOutputStream fstream = null;
        File file = null;
        try {
            file = new File(url);
            fstream = new FileOutputStream(file);
            bos = new BufferedOutputStream(fstream);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the FileOutputStream under it.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    public void showOnPost() {
        // Each flag is cleared before its result is handled, so a later showOnPost call for the
        // other request does not handle this one again.
        if (pasmpostprofilemodule.isReturn) {
            pasmpostprofilemodule.isReturn = false;
            if (this.isSuccess(pasmpostprofilemodule)) {
                // Only after the server accepts the profile do the temporary tags become the saved
                // tags, and info is stored through LoginManager and saveUserInfo.
                info.setIllnessTags(info.getTempIllnessTags());
                LoginManager.save(info);
                saveUserInfo(info);
                this.toast(getString(R.string.fix_success));
                // When the screen came from the welcome, login or register pages it opens
                // MainActivity; any other non-null source stays on this screen, and a null source
                // just finishes.
                if (infomationfrom != null) {
                    if (infomationfrom.equals("welcomepage") || infomationfrom.equals("loginpage") || infomationfrom.equals("registeractivity")) {
                        Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    finish();
                }
            } else {
                handleErrorMessage(pasmpostprofilemodule);
            }
        }
        // Names are collected in list order; ArrayDialog writes the chosen name into departmentTv,
        // and pasmPostProfile maps it back to an id by that name.
        if (departmentModule.isReturn) {
            departmentModule.isReturn = false;
            if (isSuccess(departmentModule)) {
                List<String> departmentNames = new ArrayList<String>();
                for (int i = 0; i < departmentModule.departmentList.size(); i++) {
                    departmentNames.add(departmentModule.departmentList.get(i).getInstitutionName());
                }
                if (departmentNames.size() != 0) {
                    ArrayDialog.creatAlertDialog(UserInfoActivity.this, departmentTv, getString(R.string.department_choose), departmentNames);
                } else {
                    toast(getString(R.string.deparment_null));
                }
            }
        }
        super.showOnPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The profile is posted only when every check in checkSuccess passes.
            case R.id.finish:
                if (checkSuccess()) {
                    pasmPostProfile();
                }
                break;
            case R.id.rl_gender:
                List<String> list = new ArrayList<String>();
                list.add(getString(R.string.man));
                list.add(getString(R.string.female));
                // Only the row text changes here; genderid is derived from that text later in
                // checkSuccess.
                ArrayDialog.creatAlertDialog(this, sex, getString(R.string.gender), list);
                break;
            case R.id.rl_birthady:
                ShowDateChooseUtil.popDatePicker(this, birthday, true, 16, 16,
                        0, 0);
                break;
            case R.id.rl_hospital:
                Intent hintent = new Intent(UserInfoActivity.this, HospitalSearcheActivity.class);
                // Request code 2 is the one onActivityResult checks for the hospital result.
                startActivityForResult(hintent, 2);
                break;
            case R.id.rl_department:
                getDepartments();
                break;
            case R.id.rl_history_ill:
                HistoryIllDialog dialog = new HistoryIllDialog();
                dialog.creatAlertDialog(UserInfoActivity.this);
                // The listener is set on the dialog class rather than on the instance; confirming
                // the dialog rebuilds the display and updateTags.
                HistoryIllDialog.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {
                    @Override
                    public void handleOkClick() {
                        handHistoryIll();
                    }

                    @Override
                    public void handleDismissClick() {

                    }
                });
                break;
            case R.id.rl_operation_type:
                List<String> list1 = new ArrayList<String>();
                list1.add(getString(R.string.coronary_stent));
                list1.add(getString(R.string.coronary_angiography));
                ArrayDialog.creatAlertDialog(this, surgery, getString(R.string.operation_type), list1);
                break;
            case R.id.rl_operation_time:
                // The picker's lower bound comes from the first four characters of the birthday
                // text, or 1900 when it is empty, e.g. "1975-4-2" gives 1975.
                String bir = birthday.getText().toString();
                String biryear;
                if (TextUtils.isEmpty(bir)) {
                    biryear = "1900";
                } else {
                    biryear = bir.substring(0, 4);
                }
                int birthyear = Integer.parseInt(biryear);
                int years = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
                int months = calendar.get(Calendar.MONTH) + 1;
                int days = calendar.get(Calendar.DAY_OF_MONTH);
                if (getUserInfo() != null) {
                    String registertime = getUserInfo().getRegisterTime();
                    // A register time of at least ten characters replaces today as the upper
                    // bound, read from positions 0-4, 5-7 and 8-10, e.g. "2016-03-09 10:00" gives
                    // 2016, 3 and 9.
                    if (registertime != null && registertime.length() >= 10) {
                        years = Integer.parseInt(registertime.substring(0, 4));
                        months = Integer.parseInt(registertime.substring(5, 7));
                        days = Integer.parseInt(registertime.substring(8, 10));
                    }
                    ShowDateChooseUtil.popDatePicker(this, surgerytime, false,
                            birthyear, years, months, days);
                } else {
                    ShowDateChooseUtil.popDatePicker(this, surgerytime, false,
                            birthyear, years, months, days);
                }
                break;
            case R.id.rl_area:
                // Nothing opens until the background parse from readAreas has filled the list.
                if (provinceList != null) {
                    // The dialog's static selection indices are reset so it opens on the first
                    // province; initArea reads them after the user confirms.
                    AreasDialog.provinceValue = 0;
                    AreasDialog.cityValue = 0;
                    AreasDialog.districtValue = 0;
                    AreasDialog.creatAlertDialog(this, provinceList);
                    AreasDialog.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {
                        @Override
                        public void handleOkClick() {
                            initArea();
                        }

                        @Override
                        public void handleDismissClick() {
                        }
                    });
                }
                break;
        }
    }

    private void pasmPostProfile() {
        // The first department whose name exactly matches the row text supplies the id; when the
        // list was never loaded or nothing matches, departmentID keeps its earlier value, from
        // info or cleared after a new hospital.
        if (departmentModule.departmentList != null) {
            for (int i = 0; i < departmentModule.departmentList.size(); i++) {
                if (departmentModule.departmentList.get(i).getInstitutionName().equals(departmentTv.getText().toString())) {
                    departmentID = departmentModule.departmentList.get(i).getInstitutionID();
                    info.setDepartmentName(departmentModule.departmentList.get(i).getInstitutionName());
                    info.setDepartmentID(departmentID);
                    break;
                }
            }
        }
        String mybirthday = birthday.getText().toString();
        String surgerytimes = surgerytime.getText().toString();
        String username = name.getText().toString();
        String mytelephone = tel.getText().toString();
        // Indexes 0 to 2 are read, so the birthday text needs at least three hyphen-separated
        // parts, e.g. "1980-5-3" gives 1980, 5 and 3.
        String[] arrbir = mybirthday.split("-");
        info.setTrueName(username);
        info.setBirthYear(arrbir[0]);
        info.setBirthMonth(arrbir[1]);
        info.setBirthDay(arrbir[2]);
        info.setAreaID(areaID);
        info.setGender(String.valueOf(genderid));
        info.setMobilePhone(mytelephone);
        info.setHospitalID(hospitalID);
        info.setHyperglycemia(String.valueOf(num_gaoxuetang));
        info.setHyperlipidemia(String.valueOf(num_gaoxuezhi));
        info.setCoronaryHeartDisease(String.valueOf(num_guanxinbing));
        info.setAtherosclerosis(String.valueOf(num_zhou));
        info.setHeartFailure(String.valueOf(num_xinshuai));
        info.setMyocardialInfarction(String.valueOf(num_xinjigengsai));
        info.setHypertension(String.valueOf(num_gaoxueya));
        info.setInstrument(Instrumenttype);
        info.setSurgicalTime(surgerytimes);
        info.setAddress(address2.getText().toString());
        info.setFibrillation(String.valueOf(num_fibralltion));
        info.setAngina(String.valueOf(num_angina));
        info.setPreviousHistory(disease.getText().toString());
        info.setArrhythmia(String.valueOf(num_xinlvbuqi));
        info.setAreaName(address1.getText().toString());
        info.setHospitalName(hospital.getText().toString());
        // The dialog changes only the row text, so the code is derived again from that text here;
        // this second setInstrument replaces the value set a few lines above.
        String surgeryStr = surgery.getText().toString();
        if (surgeryStr.equals(getString(R.string.coronary_stent))) {
            Instrumenttype = "1";
        } else if (surgeryStr.equals(getString(R.string.coronary_angiography))) {
            Instrumenttype = "5";
        }
        info.setInstrument(Instrumenttype);
        // The request carries the same values just stored in info, plus updateTags, the user id
        // and the login token; its result is handled in showOnPost.
        PasmPostProfileAction pasmpostprofileaction = new PasmPostProfileAction(updateTags, info.getUserID(), info.getLoginToken(), username, String.valueOf(genderid), arrbir[0], arrbir[1], arrbir[2], mytelephone, hospitalID, String.valueOf(num_gaoxuetang), String.valueOf(num_gaoxuezhi),
                String.valueOf(num_guanxinbing), String.valueOf(num_zhou), String.valueOf(num_xinshuai), String.valueOf(num_xinjigengsai), String.valueOf(num_gaoxueya), Instrumenttype, surgerytimes, areaID, address2.getText().toString(), String.valueOf(num_xinlvbuqi), String.valueOf(num_fibralltion), String.valueOf(num_angina), departmentID);
        Presistence presistence = new Presistence(this);
        startThread(pasmpostprofileaction, pasmpostprofilemodule, presistence);
    }

    /**
     * check success
     */
    private boolean checkSuccess() {
        // Checks run in a fixed order and only the first failing one is toasted.
        boolean result = false;
        String mybirthday = birthday.getText().toString();
        String surgerytimes = surgerytime.getText().toString();
        String username = name.getText().toString();
        String mytelephone = tel.getText().toString();
        String userbingshi = disease.getText().toString();
        String useraddress = address1.getText().toString();
        String hospitalName = hospital.getText().toString();
        String gender = sex.getText().toString();
        if (username.equals("")) {
            toast("请填写姓名");
        } else if (!username.equals("") && username.length() < 2) {
            toast("用户姓名不能少于两位");
        } else {
            // genderid is set from the row label here, so the value posted always follows what the
            // gender row shows.
            if (gender.equals(getString(R.string.female))) {
                genderid = 2;
            } else if (gender.equals(getString(R.string.man))) {
                genderid = 1;
            } else {
                genderid = 0;
            }
            if (genderid == 0) {
                toast("请选择性别");
            } else if (mybirthday.equals("")) {
                toast("请填写生日");
            } else if (mytelephone.equals("")) {
                toast("您的联系电话是？");
            } else if (hospitalID.equals("0") || hospitalName.equals("")) {
                toast("请选择就诊的医院");
            } else if (departmentTv.getText().toString().equals("")) {
                toast(getString(R.string.department_can_not_null));
            } else if (userbingshi.equals("")) {
                toast("请填写您的病史");
            } else if (surgerytimes.equals("")) {
                toast("请填写手术时间");
            } else if (useraddress.equals("")) {
                toast("您所在的地区是？");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * set area
     */
    private void initArea() {
        // The positions come from AreasDialog's static fields; the deepest level found sets
        // areaID, the district when the city has districts, otherwise the city, and names are
        // joined by two spaces.
        int provincePosition = AreasDialog.provinceValue;
        int cityPosition = AreasDialog.cityValue;
        int districtPosition = AreasDialog.districtValue;
        Province province = provinceList.get(provincePosition);
        // When a province has no cities, areaID and areaName keep their earlier values.
        if (province.getCityList().size() != 0) {
            City city = province.getCityList().get(cityPosition);
            areaID = city.getCityID();
            areaName = province.getProvinceName() + "  " + city.getCityName();
            if (city.getDistrictList().size() != 0) {
                District district = city.getDistrictList().get(districtPosition);
                areaID = district.getDistrictID();
                areaName = province.getProvinceName() + "  " + city.getCityName() + "  " + district.getDistrictName();
            }
        }
        address1.setText(areaName);
    }

    /**
     * history illness add new value
     */
    private void handHistoryIll() {
        // Builds "|"-joined entries, each saved tag id with "_0" followed by each temporary tag id
        // with "_1", e.g. saved [3] and temporary [3, 7] give "3_0|3_1|7_1"; with no saved tags
        // the string starts with "|", as in "|7_1".
        updateTags = "";
        StringBuilder updateTagString = new StringBuilder();
        // With no temporary tags, updateTags stays empty.
        if (info.getTempIllnessTags() == null) {
            disease.setText("无病史");
            updateTagString.append("");
        } else {
            StringBuilder builder = new StringBuilder();
            for (Tag tag : info.getTempIllnessTags()) {
                builder.append(tag.getTagText() + " ");
            }
            disease.setText(builder.toString());
            if (info.getIllnessTags() != null) {
                for (int i = 0; i < info.getIllnessTags().size(); i++) {
                    if (i > 0) {
                        updateTagString.append("|" + info.getIllnessTags().get(i).getTagIdStr() + "_0");
                    } else {
                        updateTagString.append(info.getIllnessTags().get(0).getTagIdStr() + "_0");
                    }
                }
            }
            if (info.getTempIllnessTags() != null) {
                for (int i = 0; i < info.getTempIllnessTags().size(); i++) {
                    updateTagString.append("|" + info.getTempIllnessTags().get(i).getTagIdStr() + "_1");
                }
            }
            updateTags = updateTagString.toString();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-empty hospital id from the search clears the department, since departments are
        // fetched per hospital; an empty id falls back to the stored hospital id.
        if (requestCode == 2) {
            String hname = data.getStringExtra("hospitalname");
            hospitalID = data.getStringExtra("hospitalid");
            // An empty hospital name leaves the current row text unchanged.
            if (!hname.equals("")) {
                hospital.setText(hname);
            }
            if (hospitalID.equals("")) {
                hospitalID = info.getHospitalID();
            } else {
                departmentID = "";
                departmentTv.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * get departments according to hospital ID
     */
    private void getDepartments() {
        // An empty hospitalID means no hospital is chosen. The department list arrives later in
        // showOnPost.
        if (!hospitalID.equals("")) {
            GetDepartmentAction action = new GetDepartmentAction(hospitalID);
            Presistence presistence = new Presistence(UserInfoActivity.this);
            startNoDialogThread(action, departmentModule, presistence);
        } else {
            toast(getString(R.string.tip_hospital_choose));
        }
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a first-time fill-in the back key finishes and logs out; when opened from the
        // personal center it behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && !fromPersonalCenter) {
            this.finish();
            logout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs only while logged in: clears the user info, completion and score preferences, blanks
     * the message time and history, logs out of XMPP, clears HasLogin and finishes.
     */
    private void logout() {
        if (isLogin()) {
            SharePrefenceUtil su = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.USERINFO);
            SharePrefenceUtil su1 = new SharePrefenceUtil(getApplicationContext(), SharePrefenceUtil.HASCOMPLETE);
            SharePrefenceUtil sp = new SharePrefenceUtil(getApplicationContext(), "score");
            if (sp != null) {
                sp.clear();
            }
            su.clear();
            su1.clear();
            SharePrefenceUtil.getInstance().saveMessageUpdateTime("");
            SharePrefenceUtil.getInstance().saveHistoryMessage("");
            AppCommonService.getInstance().logoutXGXMPP();
            AppContext.HasLogin = false;
            finish();
        }
    }
}
