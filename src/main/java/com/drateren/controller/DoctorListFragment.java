/*
 * Shows the logged-in patient's doctors in an A-to-Z list with a letter index, and lets the
 * patient bind a new doctor by scanning a QR code. The shared doctorList is cleared and refilled
 * in place from PatientManager at create and resume, after a network fetch reported through
 * doctorsDataHandler, when a handler registered with AppContext gets a message, and after a bind.
 * A scan goes to CaptureActivity and comes back through onActivityResult. bindDoctor then fetches
 * the doctor into delayDocrot while posting the bind request, and the response status decides
 * whether that doctor is saved. When the list is empty, a tips panel takes the letter index's
 * place.
 */
package com.drateren.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drateren.application.AppContext;
import com.drateren.business.DataHandler;
import com.drateren.business.DoctorManager;
import com.drateren.business.PatientManager;
import com.drateren.business.uiflow.UITransition;
import com.drateren.controller.adapter.AtozAdapterPatient;
import com.drateren.controller.base.AbsBaseFragment;
import com.drateren.statics.IConstants;
import com.drateren.util.barcode.CaptureActivity;
import com.drateren.wiget.LetterListView;

import java.util.ArrayList;
import java.util.List;

import model.Doctor;
import model.Patient;

import org.json.JSONException;
import org.json.JSONObject;

import util.JSONUtils;

/**
 * 医生列表
 *
 */
public class DoctorListFragment extends AbsBaseFragment implements View.OnClickListener {
    private static final String TAG = DoctorListFragment.class.getName();
    TextView overlay;
    private LetterListView letterListView;
    private OverlayThread overlayThread;
    private ListView doctorListView;
    private Handler handler;
    /**
     * Matched in onActivityResult to pick out the result of the CaptureActivity launch.
     */
    private final int REQUEST_CODE_SCAN_ERWEIMA_RESULT = 100;
    private List<Doctor> doctorList = new ArrayList<>();
    private Patient patient;
    private RelativeLayout relativeLayout;
    private AtozAdapterPatient atozAdapter;
    private Doctor delayDocrot;
    public DoctorListFragment() {

    }

    List<Doctor> tempDoctorList;
    View view, headerView;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public final static int DOCTOR_LOADER_ID = 1;
    public final static int PATIENT_LOADER_ID = 2;
    /**
     * Read from the "FROM_PROFILE_TO_RECOM" argument. When true, it shows the title back arrow and
     * tip text, and item taps go to the recommend action instead of doctor detail.
     */
    Boolean is_FROM_PROFILE_TO_RECOM = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        patient = AppContext.getInstance().getPatient();
        imageLoader = ImageLoader.getInstance();
        // Fills doctorList from the database before the adapter exists, so the first adapter sees
        // cached doctors. The call reassigns only its own parameter, so the tempDoctorList field
        // keeps its value.
        getNewDoctorListFromDb(tempDoctorList);
        if (getArguments() != null) {
            is_FROM_PROFILE_TO_RECOM = getArguments().getBoolean("FROM_PROFILE_TO_RECOM", false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctor_list, container, false);
        headerView = inflater.inflate(R.layout.patient_header, null);
        overlay = (TextView) view.findViewById(R.id.overlay);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performBack();
            }
        });
        // init reads view and overlay, so it must run after both are assigned above.
        init();
        if (is_FROM_PROFILE_TO_RECOM) {
            ImageView ic_back = (ImageView) view.findViewById(R.id.imgView_title_back);
            ic_back.setVisibility(View.VISIBLE);
            ic_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performBack();
                }
            });

            TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
            txt_tip.setVisibility(View.VISIBLE);
        }
        // Asks for a fresh list; doctorsDataHandler gets the outcome and rereads the database.
        if (patient != null) {
            PatientManager.getInstance().getDoctorList(getActivity(), patient.getPatientId(), doctorsDataHandler);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (patient != null) {
            // The ID is parsed with Long.valueOf, so an empty ID is skipped here; a non-numeric
            // one would throw.
            if (!patient.getPatientId().isEmpty())
                tempDoctorList = PatientManager.getInstance().getDoctorListfromDB(Long.valueOf(patient.getPatientId()));
        }
        // Any non-null list replaces the shown one, even an empty one; isShowTips then toggles the
        // tips panel.
        if (tempDoctorList != null && tempDoctorList.size() >= 0) {
            doctorList.clear();
            doctorList.addAll(tempDoctorList);
            atozAdapter.notifyDataSetChanged();
        }
        isShowTips(tempDoctorList);
    }

    void init() {
        // Runs the delayed overlay hide posted from the letter listener.
        handler = new Handler();
        overlayThread = new OverlayThread();
        overlay.setVisibility(View.INVISIBLE);

        relativeLayout = (RelativeLayout) view.findViewById(R.id.rela_tips);
        view.findViewById(R.id.txt_doctor_clean).setOnClickListener(this);
        doctorListView = (ListView) view.findViewById(R.id.lstView_doctor);
        // Added before setAdapter, which older Android versions require for header views. The
        // header takes list position 0, so every doctor row is shifted by one.
        doctorListView.addHeaderView(headerView);
        letterListView = (LetterListView) view.findViewById(R.id.letterLstView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Later updates change doctorList in place and call notifyDataSetChanged rather than
        // handing the adapter a new list.
        atozAdapter = new AtozAdapterPatient(getActivity(), doctorList, imageLoader, options);
        doctorListView.setAdapter(atozAdapter);
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                if (is_FROM_PROFILE_TO_RECOM) {
                    // Position i counts the header row, so i - 1 indexes doctorList: tapping the
                    // first doctor gives i = 1 and index 0.
                    Doctor doctor = doctorList.get(i - 1);
                    bundle.putSerializable("doctor", doctor);
                    performGoAction("gotoRecommendPatient", bundle);
                } else {
                    Doctor doctor = doctorList.get(i - 1);
                    bundle.putSerializable("doctor", doctor);
                    performGoAction("gotoDoctorDetail", bundle);
                }
            }
        });
        /**
         * 注册成功之后 需要刷新页面
         * */
        setNewRelationChange();
        /**
         * 注册接收通知有变化
         * */
        setNewRelationCountHandle();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_doctor_clean:
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("flag", DoctorListFragment.class.getSimpleName());
                // The result comes back to onActivityResult under request code 100.
                startActivityForResult(intent, REQUEST_CODE_SCAN_ERWEIMA_RESULT);
                /**从右向左进入 动画　*/
                UITransition.setActivityStartRightIn(getActivity());

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan request with a returned intent is handled; resultCode is not checked.
        if (requestCode == REQUEST_CODE_SCAN_ERWEIMA_RESULT && data != null) {
            String scanedResultCode = data.getStringExtra("data");
            // Only codes made purely of ASCII letters and digits reach bindDoctor; anything else
            // shows the code error toast.
            if (isRegexAccount(scanedResultCode)) {
                bindDoctor(scanedResultCode);
            } else {
                Toast.makeText(getActivity(), R.string.code_erroe, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //绑定医生的方法
    private void bindDoctor(final String scanedResultCode) {
        if (patient != null) {
            // The first 32 characters are taken as a prefix, so shorter codes are rejected.
            if (scanedResultCode == null || scanedResultCode.length() < 32) {
                Toast.makeText(getActivity(), R.string.code_erroe, Toast.LENGTH_SHORT).show();
                return;
            }
            // For a 36-character code, doctorId is the last 4 characters; a code of exactly 32
            // characters yields an empty doctorId.
            String doctorId = scanedResultCode.substring(32, scanedResultCode.length());
            // The doctor returned by this call goes to doctorDataHandler, which keeps it in
            // delayDocrot; the bind response saves that field to the database on status 200. An
            // earlier scan's doctor is dropped first: a bind answered before this doctor saves
            // nothing, and the refresh that follows brings the new doctor.
            delayDocrot = null;
            // Asynchronous; its result may arrive before or after the bind response below.
            DoctorManager.getInstance().getDoctorInfo(getActivity(), doctorId, patient.getPatientId(), doctorDataHandler);
            Patient loginInfo = AppContext.getAppContext().getPatient();
            // If no one is logged in, no bind is sent, though the doctor lookup above has already
            // been started.
            if (loginInfo == null) {
                Toast.makeText(getActivity(), "没有登录", Toast.LENGTH_SHORT).show();
                return;
            }

            // 绑定 医生到patient
            String url = IConstants.addressV3 + "/doctor/bindDoctor";
            JSONObject jsonObj = new JSONObject();
            JSONUtils.addJSONParam(jsonObj, "ApplicationID", IConstants.ApplicationID);
            JSONUtils.addJSONParam(jsonObj, "UserID", loginInfo.getPatientId());
            JSONUtils.addJSONParam(jsonObj, "DeviceID", IConstants.DeviceID);
            JSONUtils.addJSONParam(jsonObj, "LoginToken", loginInfo.getAccessToken());
            // The full scanned code is sent, not the doctorId cut from it.
            JSONUtils.addJSONParam(jsonObj, "DoctorCode", scanedResultCode);//医生扫描二维码 生成的内容
            RequestParams params = new RequestParams();
            // The whole JSON object travels as the single form field "ht".
            params.addBodyParameter("ht", jsonObj.toString());
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<Object>() {
                @Override
                public void onSuccess(ResponseInfo<Object> responseInfo) {

                    try {
                        // The response body is parsed as a JSON string, with Status and Message
                        // read from its "Result" object.
                        JSONObject jsonObject = new JSONObject((String) responseInfo.result);
                        String message = jsonObject.optJSONObject("Result").optString("Message");
                        String state = jsonObject.optJSONObject("Result").optString("Status");
                        // Status 901 only shows the message and stops. Status 200 saves the
                        // fetched doctor, then falls through to the reload. Status 500 shows the
                        // message. Any other status, 200 included, rereads the database: "404"
                        // reloads without saving.
                        if (!state.isEmpty() && state.equals("901")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!state.isEmpty() && state.equals("200")) {
                            PatientManager.getInstance().saveDoctor2DB(delayDocrot);
                        }
                        if (!state.isEmpty() && state.equals("500")) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            if (!patient.getPatientId().isEmpty())
                                tempDoctorList = PatientManager.getInstance().getDoctorListfromDB(Long.valueOf(patient.getPatientId()));
                            isShowTips(tempDoctorList);

                            // Here only a non-empty reload replaces the shown list, but the tips
                            // panel follows the reloaded list either way.
                            if (tempDoctorList != null && tempDoctorList.size() > 0) {
                                doctorList.clear();
                                doctorList.addAll(tempDoctorList);
                                atozAdapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request is only logged, so the user sees no message and the list
                    // stays as it was.
                    logger.debug("access exception ");
                }
            });
        }
    }

    /**
     * A null or empty list shows the tips panel and hides the letter index; any doctor reverses
     * both.
     */
    private void isShowTips(List<Doctor> tempDoctorList) {
        if (tempDoctorList == null || tempDoctorList.size() == 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            letterListView.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            letterListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Driven by touches on the side letter bar; it scrolls the list and flashes the touched letter
     * in the overlay.
     */
    private class LetterListViewListener implements LetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            if (doctorList != null) {
                for (int i = 0; i < doctorList.size(); i++) {
                    // Jumps to the first doctor whose alpha equals the touched letter, past the
                    // header row; with no match the scroll position stays as it was.
                    if (doctorList.get(i).getUserInfo().getAlpha().equals(s)) {
                        doctorListView.setSelection(i + doctorListView.getHeaderViewsCount());
                        break;
                    }
                }
            }
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Each touch posts a hide 1500 ms later on handler's thread.
            handler.postDelayed(overlayThread, 1500);
        }

    }

    /**
     * A Runnable rather than a thread, run by handler.postDelayed to hide the letter overlay.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }

    }

    private void setNewRelationCountHandle() {
        // Built during init, so it uses that thread's looper, and its messages are handled there.
        Handler h = new Handler() {
            public void handleMessage(android.os.Message msg) {
                msg.getData();
                switch (msg.what) {
                    // Only what == 652 triggers a reload from loadAndCacheDoctors; other messages
                    // are ignored.
                    case 652:
                        loadDoctors();
                        break;
                    default:
                        break;
                }
            }
        };
        // AppContext keeps this handler, so messages sent to it reach this fragment.
        AppContext.getInstance().setNewRelationHandle(h);
    }

    private void setNewRelationChange() {
        // 给出handle 接收到通知　去获取数据
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //　获取doctor列表
                if (patient != null) {
                    PatientManager.getInstance().getDoctorList(getActivity(), patient.getPatientId(), doctorsDataHandler);
                }
            }
        };
        AppContext.getInstance().setNewRelationListHandler(h);
    }

    /**
     * 从db取值 赋值给doctorList
     */
    private void getNewDoctorListFromDb(List<Doctor> tempDoctorList) {
        // Without a patient or patient ID, the passed-in list is used as is; a null leaves
        // doctorList unchanged.
        if (patient != null && !patient.getPatientId().isEmpty()) {
            tempDoctorList = PatientManager.getInstance().getDoctorListfromDB(Long.valueOf(patient.getPatientId()));
        }

        if (tempDoctorList != null) {
            doctorList.clear();
            doctorList.addAll(tempDoctorList);
        }

    }

    void loadDoctors() {
        // Reads through loadAndCacheDoctors rather than by patient ID. A null result keeps the
        // current list, and the adapter is notified either way while the tips panel is not
        // updated.
        List<Doctor> temp = PatientManager.getInstance().loadAndCacheDoctors();
        if (temp != null) {
            this.doctorList.clear();
            this.doctorList.addAll(temp);
        }
        atozAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the doctor looked up for the latest scan; the code is ignored, and a null doctor
     * leaves the field as bindDoctor cleared it.
     */
    DataHandler<Doctor> doctorDataHandler = new DataHandler<Doctor>() {
        @Override
        public void onData(int code, String reason, Doctor data) {
            if (data != null) {
                delayDocrot = data;
            }
        }
    };

    DataHandler<List<Doctor>> doctorsDataHandler = new DataHandler<List<Doctor>>() {
        @Override
        public void onData(int code, String reason, List<Doctor> data) {
            // Only code 1 refreshes. The list passed in is ignored, and the doctors are reread
            // from the database using the patient from AppContext.
            if (code == 1) {
                doctorList.clear();
                List<Doctor> doctorLists = PatientManager.getInstance().getDoctorListfromDB(Long.valueOf(AppContext.getAppContext().getPatient().getPatientId()));
                doctorList.addAll(doctorLists);
                atozAdapter.notifyDataSetChanged();
                isShowTips(doctorLists);
            }
        }
    };

    /**
     * 二维码内容判断
     */
    public boolean isRegexAccount(String trim) {
        // The whole string must be one or more ASCII letters or digits: "ab12" matches, while
        // "ab-12" and "" do not.
        String regex = "^[A-Za-z0-9]+$";
        return trim.matches(regex);
    }
}
