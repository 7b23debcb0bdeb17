/*
 * Shows an outgoing SIP call screen driven by a native calling library. onCreate reads SipParams
 * from the intent, initializes the library, connects with the account from those params, and then
 * binds views. The library reports back through eventCallBack, which queues each event on mHandler
 * so that callbackEvent runs on the main thread. A successful connect places the call and stores
 * its call ID in mSipParams, which the hang-up and DTMF keys then use. Call-state events update
 * the status text and chronometer, and a release plays an exit sound and closes the screen a
 * second later.
 */
package com.moor.sipdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.CCP.phone.NativeInterface;
import com.renbevo.module_base_component.commom.base.BaseActivity;
import com.renbevo.module_base_component.utils.LogUtil;
import com.renbevo.module_base_component.utils.Utils;

import java.io.IOException;

public class MineM7CallActivity extends BaseActivity {
    private static final String TAG = MineM7CallActivity.class.getSimpleName();

    /**
     * Call-state codes, compared in onCallEvent against the state the library passes with
     * EVENT_CALL.
     */
    private static final int CALL_STATE_CALL_INCOMING = 2;
    private static final int CALL_STATE_CALL_ANSWERED = 4;
    private static final int CALL_STATE_CALL_PAUSED = 5;
    private static final int CALL_STATE_CALL_REMOTE_PAUSED = 6;
    private static final int CALL_STATE_CALL_RELEASED = 7;
    private static final int CALL_STATE_CALL_TRANSFERRED = 8;
    private static final int CALL_STATE_CALL_VIDEO = 9;
    private static final int CALL_STATE_CALL_PROCEEDING = 10;
    private static final int CALL_STATE_CALL_VIDEO_UPDATE_REQUEST = 11;
    /**
     * Event codes, compared in callbackEvent. They form a separate numbering from call states, so
     * 4 means DTMF received as an event but answered as a call state.
     */
    private static final int EVENT_DTMF_RECEIVED = 4;
    private static final int EVENT_DISCONNECT = 2;
    private static final int EVENT_CALL = 3;
    public static final int EVENT_CONNECT = 1;
    private static final int EVENT_STATE_CALL_VIDEO_RATIO = 18;

    private SipParams mSipParams;

    private RelativeLayout mActivityMain;
    private ImageView mIVHeader;
    private TextView mTvPhone;
    private TextView mTvCallDurtionPhone;
    private ImageButton mIbtnHangUpAm;
    private TextView mTvMuteAm;
    private TextView mTvDailAm;
    private TextView mTvSpeakerAm;
    private LinearLayout mLlDailLayout;
    private TextView mTvHiddenDail;
    private LinearLayout mLlOptionAm;
    private Chronometer mChronometer;

    /**
     * 启动页面
     */
    public static void actionStart(Context context, SipParams sipParams) {
        // The params travel as a Parcelable extra keyed by the SipParams class name, which
        // resolveIntent reads back.
        Intent intent = new Intent(context, MineM7CallActivity.class);
        intent.putExtra(SipParams.class.getName(), sipParams);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resolveIntent must run first, since initEC connects with mSipParams. Callbacks triggered
        // by initEC are queued on the main thread, so they run only after onCreate returns, once
        // bindViews has set the views.
        resolveIntent();
        initEC();
        setContentView(R.layout.m7call_activity_main);
        // 控件绑定
        bindViews();
    }

    private void resolveIntent() {
        // This is null if the intent lacks the extra, and initEC and bindViews would then fail, so
        // start this screen through actionStart.
        mSipParams = getIntent().getParcelableExtra(SipParams.class.getName());
    }

    /**
     * 绑定视图控件
     */
    private void bindViews() {
        mActivityMain = (RelativeLayout) findViewById(R.id.activity_main);
        mIVHeader = (ImageView) findViewById(R.id.iv_am);
        mTvPhone = (TextView) findViewById(R.id.tv_contact_phone);
        mTvCallDurtionPhone = (TextView) findViewById(R.id.tv_call_durtion_phone);
        mIbtnHangUpAm = (ImageButton) findViewById(R.id.ibtn_hang_up_am);
        mTvMuteAm = (TextView) findViewById(R.id.tv_mute_am);
        mTvDailAm = (TextView) findViewById(R.id.tv_dail_am);
        mTvSpeakerAm = (TextView) findViewById(R.id.tv_speaker_am);
        mLlDailLayout = (LinearLayout) findViewById(R.id.ll_dail_layout);
        mTvHiddenDail = (TextView) findViewById(R.id.tv_hidden_dail);
        mLlOptionAm = (LinearLayout) findViewById(R.id.ll_option_am);
        mChronometer = (Chronometer) findViewById(R.id.chronometer_am);

        mIbtnHangUpAm.setOnClickListener(itemOnClickListener);
        mTvMuteAm.setOnClickListener(itemOnClickListener);
        mTvDailAm.setOnClickListener(itemOnClickListener);
        mTvSpeakerAm.setOnClickListener(itemOnClickListener);
        mTvHiddenDail.setOnClickListener(itemOnClickListener);

        // Mute is cleared on each start so the library state matches the unmuted look of the
        // button.
        NativeInterface.setMute(false);
        mTvPhone.setText(mSipParams.getShowPhone());

        // The contact image is loaded with a circular crop and no size limit.
        GlideQiUtils.loadImg(mSipParams.getImageUrl(),mIVHeader);


    }

    /**
     * 各个控件的事件参数
     */
    private View.OnClickListener itemOnClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ibtn_hang_up_am) {// 挂断电话
                // Releases the call by the ID that call() or an incoming-call event stored in
                // mSipParams, then closes the screen.
                NativeInterface.releaseCall(mSipParams.getCallId(), 0);
                finish();
            } else if (id == R.id.tv_mute_am) {// 静音
                // The toggle reads the library's mute status rather than the button, so the icon
                // and text color follow the actual audio state.
                if (NativeInterface.getMuteStatus()) {
                    NativeInterface.setMute(false);
                    setMuteTopDrawable(R.drawable.m7call_mute_unenable);
                    mTvMuteAm.setTextColor(getResources().getColor(R.color.black));
                } else {
                    NativeInterface.setMute(true);
                    setMuteTopDrawable(R.drawable.m7call_mute_enable);
                    mTvMuteAm.setTextColor(getResources().getColor(R.color.solid_one));
                }
            } else if (id == R.id.tv_dail_am) {// 打开键盘
                showDailView();
            } else if (id == R.id.tv_speaker_am) {// 免提
                // Same pattern as mute: the loudspeaker state comes from the library, and the icon
                // and color follow it.
                if (NativeInterface.getLoudsSpeakerStatus()) {
                    NativeInterface.enableLoudsSpeaker(false);
                    setSpeakerTopDrawable(R.drawable.m7call_speaker_unenable);
                    mTvSpeakerAm.setTextColor(getResources().getColor(R.color.black));
                } else {
                    NativeInterface.enableLoudsSpeaker(true);
                    setSpeakerTopDrawable(R.drawable.m7call_speaker_enable);
                    mTvSpeakerAm.setTextColor(getResources().getColor(R.color.solid_one));
                }
            } else if (id == R.id.tv_hidden_dail) {// 关闭键盘
                // Undoes the visibility swap made by showDailView. The key rows stay built for the
                // next opening.
                mLlDailLayout.setVisibility(View.GONE);
                mTvHiddenDail.setVisibility(View.GONE);
                mIVHeader.setVisibility(View.VISIBLE);
                mLlOptionAm.setVisibility(View.VISIBLE);
            }
        }
    };

    private void setMuteTopDrawable(int id) {
        Drawable drawableTop = getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's bounds as set, so they are set to its minimum
        // size first; a freshly loaded drawable has empty bounds and would not show.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        mTvMuteAm.setCompoundDrawables(null, drawableTop, null, null);
    }

    private void setSpeakerTopDrawable(int id) {
        Drawable drawableTop = getResources().getDrawable(id);
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        mTvSpeakerAm.setCompoundDrawables(null, drawableTop, null, null);
    }

    private View.OnClickListener dialOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each key's tag holds its label, set in getItemView.
            String text = (String) v.getTag();
            LogUtil.w(TAG, "tag=" + text);
            String phone = mTvPhone.getText().toString().trim();
            // The pressed key is appended to the number on screen and sent as a tone.
            mTvPhone.setText(phone + text);
            sendDTMF(text);
        }
    };

    private void sendDTMF(String text) {
        // Keys are single characters, so the first char is the whole tone.
        char dtmfChar = text.charAt(0);
        NativeInterface.sendDTMF(mSipParams.getCallId(), dtmfChar);
    }


    private TextView getItemView(String txt) {
        TextView txtViewTemp = new TextView(this);
        DisplayMetrics metrics = DeviceUtils.getDisplay(this);
        // Keys are square, a fifth of the screen width on each side. For widthPixels 1080: side
        // 216, side margins 36, top margin 21 and text size 27 sp, so a row of three keys takes 3
        // × (216 + 72) = 864 pixels.
        int textview_length = metrics.widthPixels / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textview_length, textview_length);
        params.setMargins(textview_length / 6, metrics.widthPixels / 50, textview_length / 6, 0);
        txtViewTemp.setLayoutParams(params);
        txtViewTemp.setGravity(Gravity.CENTER);
        // setTextSize with a single float argument uses sp units.
        txtViewTemp.setTextSize(metrics.widthPixels / 40);
        txtViewTemp.setText(txt);
        txtViewTemp.setBackgroundResource(R.drawable.m7call_bg_circle_white);
        txtViewTemp.setTextColor(this.getResources().getColor(R.color.maincolor));
        txtViewTemp.setTag(txt);
        txtViewTemp.setOnClickListener(dialOnClickListener);
        return txtViewTemp;
    }

    /**
     * Twelve labels in phone keypad order, laid out three per row, which gives four rows.
     */
    final String[] dailNumber = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    private void showDailView() {
        Log.v(TAG, "showDailView called!");

        mLlDailLayout.setVisibility(View.VISIBLE);
        mTvHiddenDail.setVisibility(View.VISIBLE);
        mIVHeader.setVisibility(View.GONE);
        mLlOptionAm.setVisibility(View.GONE);

        // Once the first call has added four rows, the layout has more than two children, so later
        // calls only change visibility instead of adding duplicate keys.
        if (mLlDailLayout.getChildCount() > 2) {
            return;
        }
        LinearLayout linearLayout = null;
        for (int i = 0; i < dailNumber.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so linearLayout is always set before its
            // first addView.
            if (i % 3 == 0) {
                linearLayout = getLinearLayout(this);
                mLlDailLayout.addView(linearLayout);
            }
            linearLayout.addView(getItemView(dailNumber[i]));
        }
    }

    /**
     * 得到一个水平布局
     */
    public static LinearLayout getLinearLayout(Activity context) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Rows wrap their content, so each row's size comes from its three keys and their margins.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }


    private void initEC() {
        // The library calls run in a fixed order: init, callback registration, audio context,
        // initialize, then connect. The connect result is reported through eventCallBack as
        // EVENT_CONNECT.
        NativeInterface.init();
        NativeInterface.setTraceFlag(true);

        // The method name and JNI signature tell the library to call eventCallBack(int, String,
        // byte[], int) returning Object on this instance. Renaming that method or changing its
        // parameters breaks the callback.
        NativeInterface.setCallBackParams(this, "eventCallBack",
                "(ILjava/lang/String;[BI)Ljava/lang/Object;");
        NativeInterface.setAudioContext(getApplicationContext());
        NativeInterface.initialize();
        NativeInterface.setLogLevel(2);
        NativeInterface.setAudioConfig(1, true, 2);
        // connect ccp
        NativeInterface.connectToCCP(mSipParams.getAddr(), mSipParams.getPort(), mSipParams.getSipName(),
                mSipParams.getSipScret(), "");
    }

    /**
     * C代码回调
     *
     * @param event   回调接口类型
     * @param id      某些接口类型所需要的id（由C层定义）
     * @param message 回调给java层的数据
     * @param state   某些数据类型，回调状态
     */
    public Object eventCallBack(int event, String id, byte[] message, int state) {
        // The arguments are copied into a CallBackData and posted to mHandler, so handling happens
        // on the main thread whichever thread the library calls from. The return value is always
        // null.
        CallBackData data = new CallBackData();
        data.event = event;
        data.id = id;
        data.message = message;
        data.state = state;
        Message msg = mHandler.obtainMessage();
        msg.what = event;
        msg.obj = data;
        mHandler.sendMessage(msg);
        return null;
    }

    /**
     * Back is ignored. The screen closes only through finish() on hang-up, on a failed makeCall,
     * or after a release.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Carries one callback's arguments from eventCallBack to mHandler.
     */
    class CallBackData {
        int event;
        String id;
        byte[] message;
        int state;
    }

    private void callbackEvent(int event, String id, String message, int state) {
        // Exceptions from event handling are printed and dropped, so one failing event does not
        // crash the screen.
        try {
            switch (event) {
                case EVENT_CALL:
                    LogUtil.w(TAG, "EVENT_CALL");
                    onCallEvent(id, message, state);
                    break;
                case EVENT_STATE_CALL_VIDEO_RATIO:
                    LogUtil.w(TAG, "EVENT_STATE_CALL_VIDEO_RATIO");
                    break;
                case EVENT_CONNECT:
                    LogUtil.w(TAG, "EVENT_CONNECT");
                    // State 0 is taken as a successful connect and places the call. Any other
                    // state is only logged.
                    if (state == 0) {
                        call();
                    } else {
                        Log.e("EC_TEST", "Not connected!");
                    }
                    break;
                case EVENT_DISCONNECT:
                    LogUtil.w(TAG, "EVENT_DISCONNECT");
                    break;
                case EVENT_DTMF_RECEIVED:
                    LogUtil.w(TAG, "EVENT_DTMF_RECEIVED");
                    break;
                default:
                    LogUtil.w(TAG, "EVENT_DTMF_default");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCallEvent(String callId, String message,
                             int callState) throws Exception {
        switch (callState) {
            case CALL_STATE_CALL_RELEASED:
                LogUtil.w(TAG, "CALL_STATE_CALL_RELEASED");
                // On release the chronometer stops first, then the exit sound plays and the screen
                // closes after one second.
                stopTimeCountDown();
                exitAndPlayAudio();
                break;
            case CALL_STATE_CALL_TRANSFERRED:
                LogUtil.w(TAG, "CALL_STATE_CALL_TRANSFERRED");
                break;
            case CALL_STATE_CALL_INCOMING:
                LogUtil.w(TAG, "CALL_STATE_CALL_INCOMING");
                // An incoming call supplies its own ID, which replaces the stored one for hang-up
                // and DTMF.
                mSipParams.setCallId(callId);
                break;
            case CALL_STATE_CALL_VIDEO_UPDATE_REQUEST:
                LogUtil.w(TAG, "CALL_STATE_CALL_VIDEO_UPDATE_REQUEST");
                break;
            case CALL_STATE_CALL_VIDEO:
                LogUtil.w(TAG, "CALL_STATE_CALL_TRANSFERRED");
                break;
            case CALL_STATE_CALL_REMOTE_PAUSED:
                LogUtil.w(TAG, "CALL_STATE_CALL_REMOTE_PAUSED");
                break;
            case CALL_STATE_CALL_PAUSED:
                LogUtil.w(TAG, "CALL_STATE_CALL_PAUSED");
                break;
            case CALL_STATE_CALL_PROCEEDING:
                LogUtil.w(TAG, "CALL_STATE_CALL_PROCEEDING");
                mTvCallDurtionPhone.setText("正在拨号...");
                break;
            case CALL_STATE_CALL_ANSWERED:
                LogUtil.w(TAG, "CALL_STATE_CALL_ANSWERED");
                LogUtil.w(TAG, "callid=" + callId + " message=" + message);
                // The status text is swapped for the chronometer. stopTimeCountDown later checks
                // the chronometer's visibility to know a call was answered.
                mTvCallDurtionPhone.setVisibility(View.GONE);
                mChronometer.setVisibility(View.VISIBLE);
                mChronometer.start();
                break;
            default:
                LogUtil.w(TAG, "default");
                break;
        }
    }

    /**
     * Created with the Activity on the main thread, so this Handler uses the main looper and its
     * messages run where views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CallBackData cbd = (CallBackData) msg.obj;
            // A null payload stays null. Otherwise the bytes are decoded with the platform default
            // charset.
            if (cbd.message == null) {
                callbackEvent(cbd.event, cbd.id, null, cbd.state);
            } else {
                callbackEvent(cbd.event, cbd.id, new String(cbd.message),
                        cbd.state);
            }
        }
    };

    /**
     * 关闭
     */
    private void stopTimeCountDown() {
        // The chronometer becomes visible only after an answered call, so a release without an
        // answer skips stopping it.
        if (mChronometer.getVisibility() == View.VISIBLE) {
            mChronometer.stop();
        }
    }

    /**
     * 退出时播放音频
     */
    private void exitAndPlayAudio() {
        MediaPlayer _player = new MediaPlayer();
        AssetManager am = getResources().getAssets();
        AssetFileDescriptor fd = null;
        try {
            String fileName = "call_exit.wav";
            // Assets may sit inside the APK, so the player reads the descriptor with its start
            // offset and length rather than as a whole file.
            fd = am.openFd(fileName);
            _player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
                    fd.getLength());
            _player.prepare();
            _player.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fd != null) {
                try {
                    // MediaPlayer allows the descriptor to be closed once setDataSource returns,
                    // so it is closed whether or not playback started.
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Posting on a view delays the stop and finish by 1000 ms, which gives the exit sound time
        // to play before the player is released.
        mIVHeader.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (_player != null) {
                    _player.stop();
                    _player.release();
                }

                finish();

            }
        }, 1000);
    }

    /**
     * 拨打电话
     */
    private void call() {
        // makeCall gets the stored phone number. A null ID means the call could not start, so the
        // user is told and the screen closes.
        String callId = NativeInterface.makeCall(0, mSipParams.getPhoneNum());
        if (callId == null) {
            Utils.ToastMessage(getApplicationContext(), "获取号码失败", null);
            finish();
        } else {
            // The ID is stored so that hang-up and DTMF target this call.
            mSipParams.setCallId(callId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The library is uninitialized when the screen is destroyed, pairing with the initialize
        // done in initEC.
        NativeInterface.unInitialize();
    }


}
