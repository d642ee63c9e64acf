package com.zenvonix.mg.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.api.ShareData;
import com.baidu.frontia.api.ShareManager;
import com.zenvonix.mg.R;
import com.zenvonix.mg.analysis.AnalysisManager;
import com.zenvonix.mg.callback.SelectionListener;
import com.zenvonix.mg.data.MeasureFileStore;
import com.zenvonix.mg.data.SkinRecordManager;
import com.zenvonix.mg.database.UserDataDao;
import com.zenvonix.mg.fragment.second.NoLoginTipActivity;
import com.zenvonix.mg.model.Item;
import com.zenvonix.mg.selection.UserManager;
import com.zenvonix.mg.slidemenu.BaseFragment;
import com.zenvonix.mg.tone.ToneGenerator;
import com.zenvonix.mg.util.AppHandler;
import com.zenvonix.mg.view.ScoreTextView;
import com.zenvonix.mg.view.SwitchView;
import com.zenvonix.mg.view.ToastUtils;

/**
 * Skin test screen. While it is shown it hears the headset-plug broadcast: a plugged sensor is
 * powered by the tone and verified by its answers; once ready, the chosen area is measured on each
 * touch, and the reading is scored, shown and saved (database, loaded records, upload or local
 * file). Guests are offered the login once per run when their sensor is ready.
 */
public class SkinTouchFragment extends BaseFragment {
    /** The no-login tip is offered once per run, so skipping it does not bring it back. */
    private static boolean loginTipShown = false;

    AppHandler handler = new AppHandler(new SkinTouchMessageHandler(this));

    boolean devicePlugged;
    /** The plugged sensor is powered and listened to. */
    boolean deviceConnected;
    /** The plugged sensor has answered. */
    boolean deviceVerified;
    /** Readings are taken. */
    boolean deviceReady;
    /** A pause that a tap on the mask resumes. */
    boolean stopped;
    /** From a reading until its result has been shown. */
    boolean scanFinished;
    boolean resultShown;
    boolean hasResult;

    /** Skin-care state saved with each result: 0 before care, 1 after care (the switch). */
    int careState;
    int waterScore;
    int oilyScore;

    ImageView userPhoto;
    View loginOrRegisterText;
    TextView hintLoginText;
    View maskView;
    TextView switchTipText;
    ScoreTextView resultText;
    Animation hintInAnimation;
    Animation hintOutAnimation;
    Animation switchTipAlphaAnimation;

    private TextView centerText;
    private Animation fadeAnimation;
    /** Area measured: 4 forehead, 1 face, 5 eye, 2 hand. */
    private int testType = 4;
    private int areaTip = R.string.skintouch_test_forehead_tip;
    private int rawValue;

    private SkinTouchPlayerControl playerControl = new SkinTouchPlayerControl(this);
    private HeadsetPlugReceiver plugReceiver = new HeadsetPlugReceiver(new WaterPlugListener(this));
    private SelectionListener avatarListener = new AvatarSelectionListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_skintouch_main, null);
        com.mobclick.android.MobclickAgent.c(getHostContext());

        ((TextView) contentView.findViewById(R.id.title_bar_center_view)).setText(R.string.slide_meun_skintouch);
        View.OnClickListener clickListener = new SkinTouchClickListener(this);
        contentView.findViewById(R.id.title_bar_left_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.title_bar_right_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.skintouch_top_forehead_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.skintouch_top_face_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.skintouch_top_eye_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.skintouch_top_hand_btn).setOnClickListener(clickListener);

        userPhoto = (ImageView) contentView.findViewById(R.id.mUserPhoto);
        userPhoto.setOnClickListener(clickListener);
        loginOrRegisterText = contentView.findViewById(R.id.loginOrRegister);
        hintLoginText = (TextView) contentView.findViewById(R.id.hint_login);
        maskView = contentView.findViewById(R.id.skintouch_top_mask);
        maskView.setOnClickListener(clickListener);
        centerText = (TextView) contentView.findViewById(R.id.skintouch_top_water_center_text);

        fadeAnimation = AnimationUtils.loadAnimation(activity, R.anim.skintouch_result_text_out_translate_animation);
        fadeAnimation.setAnimationListener(new SkinTouchFadeListener(this));
        Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.skintouch_result_text_in_translate_animation);
        showAnimation.setAnimationListener(new ResultShowListener(this));
        resultText = (ScoreTextView) contentView.findViewById(R.id.skintouch_top_water_center_result_text);
        resultText.setShowAnimation(showAnimation);
        resultText.setOnClickListener(new ResultReferenceClickListener(this));

        // The tip and the saved care state start in step with the switch.
        switchTipText = (TextView) contentView.findViewById(R.id.skintouch_top_switch_tip_text);
        switchTipAlphaAnimation = AnimationUtils.loadAnimation(activity, R.anim.skintouch_switch_tip_text_alpha_animarion);
        SwitchView switchView = (SwitchView) contentView.findViewById(R.id.skintouch_top_switch_btn);
        SwitchView.OnSwitchChangeListener switchListener = new SwitchToggleListener(this);
        switchView.setOnSwitchChangeListener(switchListener);
        switchListener.onSwitchChanged(switchView, switchView.isOn());

        UserManager.getInstance().addUserListener(avatarListener);
        if (UserManager.getInstance().isLoggedIn()) {
            avatarListener.onUserUpdated(UserManager.getInstance().getCurrentUser());
            // Results kept as local files while offline go up now.
            MeasureFileStore.getInstance().uploadAll(activity, UserManager.getInstance().getUserId());
        }
        return contentView;
    }

    /**
     * The plug state arrives at once as the sticky broadcast. Leaving the screen powers the sensor
     * off; coming back verifies it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.mobclick.android.MobclickAgent.onResume(getHostContext());
        activity.registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onPause() {
        super.onPause();
        com.mobclick.android.MobclickAgent.onPause(getHostContext());
        activity.unregisterReceiver(plugReceiver);
        stopSensor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserManager.getInstance().removeUserListener(avatarListener);
    }

    /** Sensor unplugged: powers it off and shows the tip on the mask. */
    void guide(String tip) {
        stopSensor();
        centerText.setText(tip);
        maskView.setVisibility(View.VISIBLE);
    }

    /** Sensor plugged: powers it with the tone and listens, armed for its first answer. */
    void startVerify() {
        deviceConnected = true;
        centerText.setText(activity.getString(R.string.skintouch_device_verify));
        maskView.setVisibility(View.VISIBLE);
        ToneGenerator.getInstance().start();
        AnalysisManager analysis = AnalysisManager.getInstance();
        analysis.setListener(playerControl);
        analysis.setArmed(true);
        analysis.startAnalysis();
    }

    /** Verified, or resumed after a pause: readings of the chosen area are taken. */
    void onDeviceReady() {
        deviceReady = true;
        deviceVerified = true;
        maskView.setVisibility(View.GONE);
        centerText.setText(activity.getString(areaTip));
        if (!UserManager.getInstance().isLoggedIn() && !loginTipShown) {
            loginTipShown = true;
            NoLoginTipActivity.start(activity);
        }
    }

    /**
     * Shows a tip on the mask and takes no more readings. A pause while ready can be resumed by a
     * tap on the mask.
     */
    void showTip(String tip) {
        stopped = deviceReady;
        deviceReady = false;
        centerText.setText(tip);
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Scores the raw reading (arg1): water by scaleForWater, oil from the inverted water score by
     * scaleForOil. The tip then fades, and SkinTouchFadeListener shows and saves the result.
     */
    void handleScanResult(Message message) {
        rawValue = message.arg1;
        MeasureFileStore store = MeasureFileStore.getInstance();
        waterScore = store.scaleForWater(rawValue);
        oilyScore = store.scaleForOil(store.invertScore(waterScore));
        scanFinished = true;
        centerText.startAnimation(fadeAnimation);
    }

    void resetResult() {
        resultText.setVisibility(View.INVISIBLE);
        hasResult = false;
    }

    /**
     * Saves the shown result as a water record of the chosen area and care state, with the raw
     * reading and the oil score for the upload: into the database, into the loaded records (they
     * are loaded first if nobody has yet), and to the server, or into a local file for guests and
     * while offline.
     */
    void saveResultData(int water, int oily) {
        hasResult = true;
        Item item = new Item(testType, 1, careState, water, System.currentTimeMillis() / 1000);
        item.cValue = rawValue;
        item.oil = oily;
        UserDataDao.getInstance(activity).saveRecord(item);
        if (SkinRecordManager.getInstance().getRecords() == null) {
            SkinRecordManager.getInstance().loadAndCountDays(activity);
        } else {
            SkinRecordManager.getInstance().saveRecord(item);
        }
        MeasureFileStore.getInstance().uploadRecord(activity, UserManager.getInstance().getUserId(), item);
    }

    void selectForehead() {
        selectArea(4, R.string.skintouch_test_forehead_tip);
    }

    void selectFace() {
        selectArea(1, R.string.skintouch_test_face_tip);
    }

    void selectEye() {
        selectArea(5, R.string.skintouch_test_eye_tip);
    }

    void selectHand() {
        selectArea(2, R.string.skintouch_test_hand_tip);
    }

    /** Shares the shown result through the share dialog; SkinTouchShareCallback hears the outcome. */
    void shareResult() {
        ShareData data = new ShareData();
        data.setTitle(activity.getString(R.string.slide_meun_skintouch));
        data.setContent(resultText.getText().toString());
        ShareManager.getInstance(activity).showShareDialog(getView(), data, ShareManager.ShareTheme.LIGHT,
                new SkinTouchShareCallback(this));
    }

    void toast(String text) {
        ToastUtils.show(activity, text);
    }

    private void selectArea(int type, int tip) {
        testType = type;
        areaTip = tip;
        centerText.setText(activity.getString(tip));
    }

    private void stopSensor() {
        ToneGenerator.getInstance().stop();
        AnalysisManager.getInstance().stopAnalysis();
        deviceReady = false;
    }
}
