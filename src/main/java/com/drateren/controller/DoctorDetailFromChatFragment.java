/*
 * Shows the profile of a doctor reached from a chat, starting from the serialized "doctor"
 * argument and then replacing it with data fetched from DoctorManager when a patient is logged in.
 * The fetch handler swaps the doctor and runs init again, which rebinds every widget on the
 * already inflated root view. Clicks on the message and "more" rows are gated first on network
 * state and then on the doctor's relation status. Status "2" opens a chat. Other statuses show a
 * notice. On the "more" row, status "4" offers to remove the doctor, and other statuses offer to
 * release the relation through PatientManager.
 */
package com.drateren.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanex.pasm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drateren.application.AppContext;
import com.drateren.business.DataHandler;
import com.drateren.business.DoctorManager;
import com.drateren.business.PatientManager;
import com.drateren.business.chatcore.ChatManager;
import com.drateren.controller.base.AbsBaseFragment;
import com.drateren.controller.dialog.CommonPopUpWindow;
import com.drateren.util.BufferDialog;
import com.drateren.util.TagListView;

import model.ChatSession;
import model.Doctor;
import model.Patient;

import util.CheckNetUtil;

/**
 * 功能：从聊天进入的医生详情页
 */

public class DoctorDetailFromChatFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * Root inflated in onCreateView; init looks up every widget through it, so init can only run
     * after onCreateView.
     */
    View view;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayImgOptions;
    private TagListView tagListView;
    /**
     * Starts as the argument copy and is replaced by server data; init reads it without a null
     * check, so it must be set before the view is created.
     */
    Doctor doctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or without the "doctor" key, doctor stays null.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("doctor")) {
            doctor = (Doctor) bundle.getSerializable("doctor");
        }
        // Built here so the options exist before init first asks the loader for the avatar.
        initOptin();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctor_detail_from_chat, container, false);
        // Binds the argument data first so the page shows content before the fetch returns.
        init();
        Patient patient = AppContext.getAppContext().getPatient();
        // With no logged-in patient, no fetch is made and the page keeps the argument data.
        if (patient != null) {
            DoctorManager.getInstance().getDoctorInfo(this.getActivity(), doctor.getDoctorId(), patient.getPatientId(), doctorDataHandler);
        }
        return view;
    }

    /**
     * Result of the profile fetch. A null object leaves the current doctor and views unchanged,
     * and code and reason are ignored.
     */
    DataHandler<Doctor> doctorDataHandler = new DataHandler<Doctor>() {
        @Override
        public void onData(int code, String reason, Doctor obj) {
            if (obj != null) {
                doctor = obj;
                init();
            }
        }
    };

    /**
     * Rebinds all views from doctor and can run more than once. Each run sets fresh listeners on
     * the same widgets, so repeated calls replace them rather than stacking.
     */
    @SuppressWarnings("ResourceType")
    void init() {
        ImageView backImg = (ImageView) view.findViewById(R.id.back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
        ImageView header = (ImageView) view.findViewById(R.id.imgView_header);
        TextView hospitalschool = (TextView) view.findViewById(R.id.hospitalschool);
        hospitalschool.setText(doctor.getHospitalName() + "  " + doctor.getDepartmentName());
        LinearLayout linelayout_message = (LinearLayout) view.findViewById(R.id.linelayout_message);
        LinearLayout linelayout_anymore = (LinearLayout) view.findViewById(R.id.linelayout_anymore);

        linelayout_message.setOnClickListener(this);
        linelayout_anymore.setOnClickListener(this);
        String url = doctor.getAvatar();
        // A null avatar URL uses the default drawable directly. The same drawable also shows while
        // a URL is loading.
        if (url != null) {
            imageLoader.displayImage(url, header, displayImgOptions);
        } else {
            header.setImageResource(R.drawable.docor_male_default);
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle displayBundle = new Bundle();
                // The photo page receives the profile picture's thumbnail id, not the avatar URL
                // shown here.
                displayBundle.putString("objectId", doctor.getUserInfo().getProfilePictureThumbnailId());
                performGoAction("gotoPhotoDisplay", displayBundle);
            }
        });

        TextView txtName = (TextView) view.findViewById(R.id.txt_name);
        txtName.setText(doctor.getUserInfo().getNickName());
        TextView jobTitleTxt = (TextView) view.findViewById(R.id.job_title);
        //教授  副教授  讲师  助教
        if (doctor.getTeachingTitle().equals("1")) {
            doctor.setTeachingTitle("教授");
        } else if (doctor.getTeachingTitle().equals("2")) {
            doctor.setTeachingTitle("副教授");
        } else if (doctor.getTeachingTitle().equals("3")) {
            doctor.setTeachingTitle("讲师");
        } else if (doctor.getTeachingTitle().equals("4")) {
            doctor.setTeachingTitle("助教");
        }
        jobTitleTxt.setText(doctor.getJobTitle() + "  " + doctor.getTeachingTitle());

        TextView txtDepartment = (TextView) view.findViewById(R.id.txt_department);
        TextView patientcuont = (TextView) view.findViewById(R.id.patientcuont);
        // Zero gives "0 位患者" with a space, and any other count gives, for example, 12 → "12位患者".
        patientcuont.setText(doctor.getTotalPatient() == 0 ? "0 位患者" : doctor.getTotalPatient() + "位患者");
        TextView txtArea = (TextView) view.findViewById(R.id.txt_area);
        // Shows the area id as stored, with no lookup.
        txtArea.setText("地区：" + doctor.getAreaID());

        tagListView = (TagListView) view.findViewById(R.id.tagListView_tags);
        // Each tag is given white text and the tag icon before the list goes to the view. A null
        // list is passed to setTags as is.
        if (doctor.getTags() != null) {
            for (int i = 0; i < doctor.getTags().size(); i++) {
                doctor.getTags().get(i).setColor(getResources().getColor(R.color.white));
                doctor.getTags().get(i).setDrawable(R.drawable.iconfont_biaoqian);
            }
        }
        tagListView.setTags(doctor.getTags());


    }

    @Override
    public void onClick(View view) {
        // The network check runs before anything else, so offline clicks only toast.
        if (!CheckNetUtil.checkNetWork(getActivity())) {
            Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Until the relation status is known, both rows ignore clicks, which keeps the equals
        // calls below off a null status.
        if (doctor != null && doctor.getDoctorRelationStatus() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.linelayout_message: {
                // Only status "2" opens the chat. Any other status, for example "1", shows a
                // notice naming the doctor.
                if (doctor.getDoctorRelationStatus().equals("2")) {//已经建立联系
                    sendMesage();
                } else {
                    String tips = "您还未与" + doctor.getDoctorName() + "建立医患关系，暂时无法联系，请耐心等待";
                    showDialog(tips);
                }
            }
            break;
            case R.id.linelayout_anymore:
                // "4" matches the value written locally after a release, so a released doctor gets
                // the remove-doctor tip instead of the menu.
                if (doctor.getDoctorRelationStatus().equals("4")) {//已解除关系
                    showRelieveRelationShipDialog();
                } else {
                    popupDetailMoreMenu(view);
                }
                break;
            default:
        }
    }


    /**
     * One-button notice dialog. The right button is its only dismiss action set here.
     */
    private void showDialog(String content) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        View view = View.inflate(getActivity(), R.layout.popwindow_dialog_notify, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_content);
        textView.setText(content);
        dialog.setContentView(view);
        dialog.show();
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the chat keyed by the patient's id and the doctor's user info, and passes both the
     * session and that user info to the chat screen.
     */
    private void sendMesage() {
        if (doctor != null) {
            Bundle bundle = new Bundle();
            Patient patient = AppContext.getInstance().getPatient();
            // Copies the patient id into the patient's user info so it carries that id as its user
            // id.
            patient.getUserInfo().setUserId(Long.valueOf(patient.getPatientId()));
            ChatSession chatSession =
                    ChatManager.getInstance().getOrCreateChatSession(
                            Long.valueOf(patient.getPatientId()), doctor.getUserInfo());
            bundle.putSerializable("chat_session", chatSession);
            bundle.putSerializable("user_info", doctor.getUserInfo());
            performGoAction("gotoChatting", bundle);
        }
    }


    /**
     * Background and cancel taps close the menu. The release entry closes it, then sends the
     * release request with its result going to relieveRelationShipDataHandler.
     */
    private void popupDetailMoreMenu(View view) {
        final CommonPopUpWindow morePopMenu = new CommonPopUpWindow(this.getActivity(), R.layout.dialog_doctor_detail_more);
        View mMenuView = morePopMenu.getPoPView();

        morePopMenu.registerDismissClick(R.id.layout_bg);
        morePopMenu.registerDismissClick(R.id.cancel);

        TextView relieveTxt = (TextView) mMenuView.findViewById(R.id.txt_relieve_relationship);

        relieveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopMenu.dismiss();
                BufferDialog bufferDialog = new BufferDialog(getActivity());
                bufferDialog.getProgressDialog();
                // The patient and doctor ids identify which relation to release.
                PatientManager.getInstance().release(getActivity(), AppContext.getInstance().getPatient().getPatientId(), doctor.getDoctorId(), relieveRelationShipDataHandler);

            }
        });
    }

    /**
     * Avatars are cached in memory and on disk, rotated by EXIF data and down-sampled by powers of
     * two, with the default avatar shown while loading.
     */
    public void initOptin() {
        displayImgOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)//支持缓存到内存
                .cacheOnDisk(true)//支持缓存到本地
                .showImageOnLoading(R.drawable.docor_male_default)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * Result of the release request. Code 1 marks the relation "4" locally and leaves to the root
     * screen, code 10001 toasts a network error, and any other code does nothing.
     */
    DataHandler relieveRelationShipDataHandler = new DataHandler() {

        @Override
        public void onData(int code, String reason, Object obj) {
            switch (code) {
                case 1:
                    if (doctor != null) {
                        // The stored 4 is the same status that onClick compares against "4".
                        PatientManager.getInstance().updateDoctorRelation(Long.valueOf(AppContext.getAppContext().getPatient().getPatientId()), Long.valueOf(doctor.getDoctorId()), Integer.valueOf("4"));
                    }
                    performBackToRoot();//跳出详情 返回root
                    break;
                case 10001:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * Tip for a doctor whose relation is already released. Background and left button only close
     * it, and the delete button acts.
     */
    private void showRelieveRelationShipDialog() {
        final CommonPopUpWindow hasReleaseTip = new CommonPopUpWindow(this.getActivity(), R.layout.dialog_has_release_tip);
        hasReleaseTip.registerDismissClick(R.id.layout_bg);
        hasReleaseTip.registerDismissClick(R.id.btn_left);
        TextView txtContent = (TextView) hasReleaseTip.getPoPView().findViewById(R.id.txt_tip_content);
        final Button btnDelete = (Button) hasReleaseTip.getPoPView().findViewById(R.id.btn_deletePatient);
        // The message is built from two string resources around the doctor's name and "医生".
        txtContent.setText(getString(R.string.relieve_relation_part_one) + doctor.getDoctorName() + "医生" + getString(R.string.relieve_relation_part));
        btnDelete.setText(getString(R.string.del_doctor));
        hasReleaseTip.registerClick(R.id.btn_deletePatient, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes relation 4 again, then broadcasts the change before closing.
                PatientManager.getInstance().updateDoctorRelation(Long.valueOf(AppContext.getAppContext().getPatient().getPatientId()), Long.valueOf(doctor.getDoctorId()), Integer.valueOf("4"));
                Message msg = new Message();
                // Whatever listens on the new-relation handler is told through code 652.
                msg.what = 652;
                // With no handler registered, the message is dropped, but the local update and
                // navigation still happen.
                if (AppContext.getAppContext().getNewRelationHandle() != null) {
                    AppContext.getAppContext().getNewRelationHandle().sendMessage(msg);
                }

                hasReleaseTip.dismiss();
                // Goes back one level, unlike a successful release, which goes to the root.
                performBack();
            }
        });

    }
}
