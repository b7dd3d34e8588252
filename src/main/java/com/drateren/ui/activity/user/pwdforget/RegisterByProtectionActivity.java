/*
 * Lets a user register with a phone number from the launching intent, two security questions with
 * answers, and a password. onCreate requests the question list, and its callback splits the list
 * into two halves that feed two separate drop-down popups. Picking an entry stores that Question
 * in q1 or q2. The confirm button runs check(), requires both questions, then calls
 * registerPatient with registerDataHandler. A 200 result stores the password digest and the phone,
 * then starts a background login through loginModule; showOnPost finishes that login, saves the
 * user info and opens UserInfoActivity.
 */
package com.drateren.ui.activity.user.pwdforget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.drateren.application.AppContext;
import com.drateren.business.DataHandler;
import com.drateren.business.LoginManager;
import com.drateren.network.AbsModule;
import com.drateren.network.Presistence;
import com.drateren.presistence.login.LoginAction;
import com.drateren.presistence.login.LoginModule;
import com.drateren.statics.IConstants;
import com.drateren.ui.activity.mainactivity.BaseActivity;
import com.drateren.ui.activity.mainactivity.UserInfoActivity;
import com.drateren.ui.activity.user.LoginActivity;
import com.drateren.util.MD5;
import com.drateren.util.SharePrefenceUtil;
import com.drateren.wiget.HealthyAssessmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import util.MD5Utils;

/**
 * 描述：通过密保问题注册的页面
 */
public class RegisterByProtectionActivity extends BaseActivity {

    private TextView mtxtQ1;// 问题1
    private TextView mtxtQ2;// 问题2
    /**
     * Only the first popup's item-click callback sets this. It stays null until the user picks a
     * question, and the confirm button rejects a null value with a toast.
     */
    private Question q1;// 问题1对象
    private Question q2;// 问题2对象
    private EditText edtA1;// 回答内容1
    private EditText edtA2;// 回答内容2
    private EditText edtNewPwd;// 密码
    private EditText edtNewPwdConfirm;// 确认密码
    /**
     * Read from the "phone" intent extra in init(). It is used as the registration account, the
     * stored "uname" and the login account.
     */
    private String phone;// 手机号
    /**
     * Created in init() and filled by the login thread. showOnPost reads its isReturn flag and its
     * info.
     */
    private LoginModule loginModule;// 模块层。
    private TelephonyManager tm;
    /**
     * Both drop-downs share one popup. While either popup is showing, a click on either drop-down
     * only dismisses it and does not open a new one.
     */
    private PopupWindow mPopWindow;

    // 问题容器，被分成了两份分别对应与两个问题的下拉列表框
    private ArrayList<Question> questionsPart1 = new ArrayList<Question>();
    private ArrayList<Question> questionsPart2 = new ArrayList<Question>();
    TextView tv_agreement;
    ImageView cb_agreement;
    /**
     * Holds the agreement checkbox state, toggled by cb_agreement clicks. check() will not pass
     * while it is false.
     */
    boolean isSelected = false;

    // 获取问题列表的回调，前一半问题放入问题1，后一半放入问题2
    private AsyncRequest asyncRequest = new AsyncRequest() {
        @Override
        public void RequestComplete(Object dataObject, Object exInfo) {
            try {
                // The list is read from exInfo, not dataObject. If "ListInfo" is missing, the null
                // array throws and the catch leaves both halves empty, so neither drop-down opens.
                JSONObject data = (JSONObject) exInfo;
                JSONArray array = data.optJSONArray("ListInfo");
                // Integer division already rounds down. For example, 7 questions give part1 = 3:
                // indices 0–2 go to question 1 and 3–6 to question 2, so the second half takes the
                // extra one. With a single question, questionsPart1 stays empty.
                int part1 = (int) Math.floor(array.length() / 2);
                for (int i = 0; i < part1; i++) {
                    JSONObject q = (JSONObject) array.get(i);
                    Question question = new Question();
                    question.setSQID(q.optInt("SQID"));
                    question.setQuestion(q.optString("Question"));
                    // The lists are appended to and never cleared. They depend on the single
                    // request made in onCreate.
                    questionsPart1.add(question);
                }
                for (int i = part1; i < array.length(); i++) {
                    JSONObject q = (JSONObject) array.get(i);
                    Question question = new Question();
                    question.setSQID(q.optInt("SQID"));
                    question.setQuestion(q.optString("Question"));
                    questionsPart2.add(question);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void RequestError(Object exObject, int errorStatus, String errorMessage) {
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_set_protection_activity);
        // The request is asynchronous. Until its callback fills the lists,
        // showQuestionAndgetQuestion returns early and tapping a drop-down shows nothing.
        LoginManager.getInstance().getSecurityQuestion(asyncRequest);
        init();

    }

    @Override
    public void onBackClick(View v) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Must run after setContentView because every lookup here searches that layout. The shared
     * listener is a field initializer, so it already exists when it is attached.
     */
    private void init() {
        loginModule = new LoginModule();
        tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        phone = getIntent().getStringExtra("phone");
        TextView txtPhone = (TextView) findViewById(R.id.txt_phone);
        TextView reg_button_login = (TextView) findViewById(R.id.reg_button_login);
        txtPhone.setText(phone);
        reg_button_login.setOnClickListener(listener);
        edtA1 = (EditText) findViewById(R.id.edt_a1);
        edtA2 = (EditText) findViewById(R.id.edt_a2);
        edtNewPwd = (EditText) findViewById(R.id.edt_newPwd);
        edtNewPwdConfirm = (EditText) findViewById(R.id.edt_newPwd_confirm);
        RelativeLayout spiner = (RelativeLayout) findViewById(R.id.layout_spiner);
        spiner.setOnClickListener(listener);
        RelativeLayout spiner2 = (RelativeLayout) findViewById(R.id.layout_spiner_q2);
        spiner2.setOnClickListener(listener);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(listener);
        mtxtQ1 = (TextView) findViewById(R.id.txt_q1);
        mtxtQ2 = (TextView) findViewById(R.id.txt_q2);
        tv_agreement = (TextView) findViewById(R.id.agreement);
        cb_agreement = (ImageView) findViewById(R.id.cb_agreement);
        tv_agreement.setOnClickListener(listener);
        cb_agreement.setOnClickListener(listener);
    }

    // 监听器
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgView_title_back: // 左上角返回
                    finish();
                    break;
                case R.id.layout_spiner: // 下拉列表
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    } else {
                        showQuestionAndgetQuestion(v, mtxtQ1, questionsPart1, new AsyncRequest() {
                            @Override
                            public void RequestComplete(Object dataObject,
                                                        Object exInfo) {
                                // The popup passes the chosen Question in the exInfo slot. The
                                // cast relies on showQuestionAndgetQuestion always putting a
                                // Question there.
                                q1 = ((Question) exInfo);

                            }

                            @Override
                            public void RequestError(Object exObject,
                                                     int errorStatus, String errorMessage) {
                            }

                        });
                    }
                    break;
                case R.id.layout_spiner_q2: // 下拉列表
                    if (mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    } else {
                        showQuestionAndgetQuestion(v, mtxtQ2, questionsPart2, new AsyncRequest() {
                            @Override
                            public void RequestComplete(Object dataObject,
                                                        Object exInfo) {
                                q2 = ((Question) exInfo);
                            }

                            @Override
                            public void RequestError(Object exObject,
                                                     int errorStatus, String errorMessage) {
                            }

                        });
                    }
                    break;
                case R.id.btn_login: // 确定按钮，提交注册

                    // check() shows its own toast when it fails. Question selection is checked
                    // only after check() passes, so field errors are reported first.
                    if (check()) {
                        if (q1 == null) {
                            Toast.makeText(getApplicationContext(), "请选择问题1", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (q2 == null) {
                            Toast.makeText(getApplicationContext(), "请选择问题2", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Arguments in order: the plain password, true, "-1", the two question
                        // IDs, the two answers as typed, the phone, and the handler that receives
                        // the result.
                        LoginManager.getInstance().registerPatient(RegisterByProtectionActivity.this, edtNewPwd.getText().toString(), true,
                                "-1", q1.getSQID(), q2.getSQID(), edtA1.getText().toString(), edtA2.getText().toString(), phone, registerDataHandler);
                    }

                    break;
                case R.id.cb_agreement:
                    // Flips the flag and swaps the drawable so the shown image always matches
                    // isSelected.
                    if (isSelected == true) {
                        isSelected = false;
                        cb_agreement.setImageResource(R.drawable.bg_unselected);
                    } else {
                        isSelected = true;
                        cb_agreement.setImageResource(R.drawable.bg_selected);
                    }
                    break;
                case R.id.agreement:
                    HealthyAssessmentDialog.creatAlertDialog(RegisterByProtectionActivity.this, getResources().getString(R.string.mianze));
                    break;
                // Finishes this screen, then starts LoginActivity with IConstants.LOGIN set to
                // true.
                case R.id.reg_button_login:
                    RegisterByProtectionActivity.this.finish();
                    RegisterByProtectionActivity.this.startActivity(new Intent(RegisterByProtectionActivity.this, LoginActivity.class).putExtra(IConstants.LOGIN, true));

                    break;
                default:
                    break;
            }

        }
    };
    DataHandler registerDataHandler = new DataHandler() {
        @Override
        public void onData(int code, String reason, Object obj) {
            // Only code 200 counts as success. Any other code goes through the error path below.
            if (code == 200) {
                startLoginThread();
                // The "mypassword" preferences store an MD5Utils digest of the password under
                // "pwd", not the typed text, and the phone under "uname".
                String pwd = MD5Utils.getStringDigest((edtNewPwd.getText()).toString());
                SharePrefenceUtil pre = new SharePrefenceUtil(RegisterByProtectionActivity.this, "mypassword");
                pre.saveString("pwd", pwd);
                pre.saveString("uname", phone);
            } else {
                // A non-200 result is wrapped in a throwaway AbsModule whose parseData does
                // nothing. Its only purpose is to let handleErrorMessage read the code as a status
                // string and the reason as the message.
                AbsModule absModule = new AbsModule() {
                    @Override
                    public void parseData() throws Exception {
                    }
                };
                absModule.status = String.valueOf(code);
                absModule.message = reason;
                handleErrorMessage(absModule);
            }
        }

    };

    // 检测，包括最基本的没写答案或者两次密码不一致以及用户协议
    private boolean check() {
        // Rules are checked in order and the method stops at the first one that fails, showing
        // that rule's toast. The order is: both answers present, both passwords present, passwords
        // equal, length 6 to 20 inclusive, agreement accepted. For example, a 5- or 21-character
        // password fails, while a 20-character one passes.
        boolean canReturn = false;
        if (TextUtils.isEmpty(edtA1.getText()) || TextUtils.isEmpty(edtA2.getText())) {
            Toast.makeText(getApplicationContext(), R.string.answer_please,
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils
                .isEmpty(edtNewPwd.getText()) || TextUtils.isEmpty(edtNewPwdConfirm.getText())) {
            Toast.makeText(getApplicationContext(), R.string.pwd_cannot_null,
                    Toast.LENGTH_SHORT).show();
        } else if (!(edtNewPwd.getText().toString())
                .equals(edtNewPwdConfirm.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.pwd_not_same,
                    Toast.LENGTH_SHORT).show();
        } else if (edtNewPwd.getText().toString().length() < 6 || edtNewPwd.getText().toString().length() > 20) {
            Toast.makeText(getApplicationContext(), R.string.pwd_must_6_20,
                    Toast.LENGTH_SHORT).show();
        } else if (!isSelected) {
            toast("请您阅读并同意用户隐私协议");
        } else {
            canReturn = true;
        }
        return canReturn;
    }

    // 启动登录线程
    private void startLoginThread() {
        // Both IDs stay empty strings when nothing is stored. A stored value such as "a:b" gives
        // user ID "a" and channel ID "b".
        String baiduUserID = "";
        String baiduChannlID = "";
        String baiduInfo = SharePrefenceUtil.getBaiduInfo(this);
        if (!baiduInfo.equals("")) {
            baiduUserID = baiduInfo.split(":")[0];
            baiduChannlID = baiduInfo.split(":")[1];
        }
        // The login request carries an MD5.md5 hash of the password, the device ID from
        // TelephonyManager, the model and the OS release. startThread runs it, fills loginModule,
        // and the result later reaches showOnPost.
        LoginAction loginAction = new LoginAction(IConstants.DeviceID, IConstants.ApplicationID, phone, MD5.md5(edtNewPwd.getText().toString()), tm.getDeviceId(), Build.MODEL, Build.VERSION.RELEASE
                , baiduUserID, baiduChannlID);

        Presistence loginpresistence = new Presistence(this);
        startThread(loginAction, loginModule, loginpresistence);
    }

    @SuppressLint("InflateParams")
    private void showQuestionAndgetQuestion(View v, final TextView txtQuestion, final List<Question> questions, final AsyncRequest callback) {
        // An empty list means the questions have not loaded or this half is empty. In that case no
        // popup is shown and mPopWindow is left unchanged.
        if (questions.size() == 0) return;
        View contentView = getLayoutInflater().inflate(R.layout.list_popwindow, null, false);

        // 触摸弹窗内容时关闭弹窗
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mPopWindow is assigned at the end of this method, before any touch can arrive,
                // so it refers to this popup. Returning false leaves the event unconsumed.
                mPopWindow.dismiss();
                return false;
            }
        };
        contentView.setOnTouchListener(touchListener);
        ListView listView = (ListView) contentView.findViewById(R.id.dataListView);
        // strs is built in the same order as questions, so the adapter position index maps
        // directly to questions.get(index).
        final String[] strs = new String[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            strs[i] = questions.get(i).getQuestion();
        }
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.list_simple, strs);
        listView.setAdapter(arr_adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                mPopWindow.dismiss();
                txtQuestion.setText(strs[index]);
                // The chosen Question goes in the exInfo slot with an empty dataObject, which is
                // the slot the drop-down callbacks read.
                callback.RequestComplete("", questions.get(index));

            }
        });
        // Passing true makes the popup focusable. Its width fills the parent, its height wraps the
        // list, and it is anchored below the clicked drop-down.
        mPopWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.showAsDropDown(v);
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // isReturn is cleared first, so a later showOnPost for the same module does not repeat the
        // saving and navigation. If the login failed, nothing happens here.
        if (loginModule.isReturn) {
            loginModule.isReturn = false;
            if (isSuccess(loginModule)) {
                toast("注册成功,请完善个人信息");
                SharePrefenceUtil su = new SharePrefenceUtil(RegisterByProtectionActivity.this, SharePrefenceUtil.USERINFO);
                // The login info is saved three ways: through LoginManager.save, in preferences
                // under USERINFO, and in AppContext with HasLogin set. This happens before
                // UserInfoActivity opens with infofrom set to "registeractivity".
                LoginManager.save(loginModule.info);
                su.saveObject(SharePrefenceUtil.USERINFO, loginModule.info);
                AppContext.getInstance().setLoginInfo(loginModule.info);
                AppContext.HasLogin = true;
                Intent intent = new Intent(RegisterByProtectionActivity.this, UserInfoActivity.class);
                intent.putExtra("infofrom", "registeractivity");
                RegisterByProtectionActivity.this.startActivity(intent);
                RegisterByProtectionActivity.this.finish();
            }
        }
    }
}
