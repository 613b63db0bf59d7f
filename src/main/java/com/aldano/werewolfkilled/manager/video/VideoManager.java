/*
 * Base class for the game's audio and video room media. It keeps one live instance reachable
 * through a static field, keeps the list of current speakers and reports every change to the
 * listener, and handles phone calls. A call that starts ringing while the player is in a room
 * calls phoneCall(), and the return to idle logs back into the room. Subclasses start pulling a
 * stream with pullMedia(), which arms a five-second timer. If nothing cancels it first, the shared
 * Handler runs NetStateDelay(). The caller must set mIsEnterRoom through setEnterRoom() for the
 * call handling to act.
 */
package com.aldano.werewolfkilled.manager.video;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.util.common.AppLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class VideoManager {

    public final static String TAG = "wwk VideoManager";


    public final static int CAMERA_FRONT = 1;

    public final static int CAMERA_POSTF = 2;

    // 用来判断媒体是否可用 false 不可用，反之亦然
    public boolean mMediaAvailable = true;

    protected boolean mCameraAvailable;

    protected boolean mBeautyAvailable;

    protected int mCameraOrientation;

    protected IVideoManagerListener mVMListener;

    protected Context mContext;

    protected boolean mIsEnterRoom;

    protected String mCurrentUserId;

    /**
     * Takes the isAutoSpeak argument in publishAudio() and is reset to false by either unpublish
     * call.
     */
    protected boolean              mIsFreedomSpeak;
    /**
     * Ordered speaker ids without duplicates; the listener receives this same list object, not a
     * copy.
     */
    ArrayList<String> mSpeakers;
    /**
     * Snapshot used by removeSpeakers() so that it can remove from mSpeakers while walking the
     * copy.
     */
    ArrayList<String> tempSpeakers;

    private  PhoneStateListener mPhoneStateListener;

    /**
     * Set by init() and cleared by exitRoom(), so getInstance() returns null before init and after
     * leaving a room.
     */
    private  static VideoManager mInstance;

    /**
     * Created in superInit() with the no-argument constructor, so it binds to the Looper of the
     * thread that builds the manager.
     */
    protected Handler mHandler;

    private Runnable   mDelayRunnable;// 拉流后 5 秒内没有回调则调用 NetStateDelay
    private int        mDelayData = 5000;


    private int mCurrentGameState;
    /**
     * Runs all setup through init(), so every subclass instance becomes the static instance as
     * soon as it is built.
     */
    VideoManager(IVideoConfig config, IVideoManagerListener videoManagerListener) {
        init(config, videoManagerListener);



    }

    public static VideoManager getInstance(){
        return mInstance;
    }
    /**
     * Must run before initPhoneCallingListener(), because that method needs mContext to register
     * with the TelephonyManager.
     */
    private void superInit(IVideoManagerListener videoManagerListener) {
        mHandler = new Handler();
        mDelayRunnable = new Runnable() {
            @Override
            public void run() {
                NetStateDelay();
            }
        };
        mContext = WereWolfKilledApplication.applicationContext;
        mSpeakers = new ArrayList<>();
        tempSpeakers = new ArrayList<>();
        mVMListener = videoManagerListener;

    }

    public void init(IVideoConfig config, IVideoManagerListener videoManagerListener){
        superInit(videoManagerListener);
        initPhoneCallingListener();
        mInstance = this;
    }

    /**
     * Stops listening for call state and empties the speaker list, which notifies the listener
     * once. It does not cancel a pending delay timer; clearRes() or endPullMedias() does that.
     */
    public void exitRoom(){
        if(mPhoneStateListener != null && mContext != null) {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        }
        clearSpeakers();
        mInstance = null;
    }

    public abstract boolean isInit();

    // 登陆房间
    public abstract void loginRoom();


    public void publishVideo(String streamId){
    };

    public void unPublishVideo(String streamId){
        mIsFreedomSpeak = false;
        removeSpeakers(streamId);
    };

    public void publishAudio(String streamId, boolean isAutoSpeak) {
        mIsFreedomSpeak = isAutoSpeak;
    };

    public void unPublishAudio(String streamId) {
        mIsFreedomSpeak = false;
        removeSpeakers(streamId);
    };

    /**
     * Every call first removes any earlier timer posted under the same token and then starts a new
     * one. Example: pulls at 0 ms and 3000 ms give a single NetStateDelay() at 8000 ms.
     */
    public void pullMedia(String streamId){
        mHandler.removeCallbacksAndMessages("");
        mHandler.postAtTime(mDelayRunnable, "", SystemClock.uptimeMillis() + mDelayData);
    };

    /**
     * Cancels the shared timer whatever the streamId, so ending one stream also stops the timeout
     * for any other pending pull.
     */
    public void endPullMedia(String streamId){
        mHandler.removeCallbacksAndMessages("");
    };

    public void endPullMedias() {
        mHandler.removeCallbacksAndMessages("");
    }

    public abstract boolean cameraOrientation(int isCameraOrientation);

    public abstract  boolean cameraAvailable(boolean isCameraAvailable);

    public abstract boolean beautyAvailable(boolean isBeautyAvailable);

    /**
     * The listener is notified even when the id is empty or already present, and the list is then
     * unchanged.
     */
    protected void addSpeakers(String userId) {
        if (!TextUtils.isEmpty(userId) && mSpeakers != null) {
            if (mSpeakers != null) {
                if (!mSpeakers.contains(userId)) {
                    mSpeakers.add(userId);
                }
            }
        }
        if (mSpeakers != null)
            mVMListener.onSpeakersChanges(mSpeakers);
    }

    /**
     * First removes the exact id, then every remaining entry that contains it as a substring.
     * Example: removing "12" from ["12","123","45"] leaves ["45"].
     */
    protected void removeSpeakers(String userId) {
        if (!TextUtils.isEmpty(userId) && mSpeakers != null) {
            if (mSpeakers.contains(userId)) {
                mSpeakers.remove(userId);
            }
            tempSpeakers.clear();
            tempSpeakers.addAll(mSpeakers);
            // Read after the exact removal, so it equals the size of tempSpeakers and the index
            // stays in range while mSpeakers shrinks.
            int pos = mSpeakers.size();
            // 同时移除包含该 id 的发言人
            for (int i=0; i<pos; i++){
                String s = tempSpeakers.get(i);
                if (!TextUtils.isEmpty(s) && s.contains(userId)){
                    mSpeakers.remove(s);
                }
            }
        }
        if (mSpeakers != null)
            mVMListener.onSpeakersChanges(mSpeakers);
    }

    /**
     * Logs each id and returns the live list, so changes the caller makes affect the manager's
     * state.
     */
    public ArrayList<String> getSpeakers() {
        forEachList(mSpeakers);
        return mSpeakers;
    }

    /**
     * Logs the ids before clearing so that the log shows what was dropped. The listener then gets
     * the now-empty list.
     */
    public void clearSpeakers() {
        forEachList(mSpeakers);
        if (mSpeakers  != null) {
            mSpeakers.clear();
            mVMListener.onSpeakersChanges(mSpeakers);
        }
    }

    private void forEachList(List<String> list) {
        if (list == null)
            return;
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            AppLog.i(TAG,"speakersId = "+iterator.next());
        }
    }

    /**
     * 获取声音的大小
     *
     * @return
     */
    abstract public int getSoundLevel();

    /**
     * Builds a new listener on each call; exitRoom() unregisters only the one stored last.
     */
    protected void initPhoneCallingListener() {

        mPhoneStateListener = new PhoneStateListener() {

            //参数  state是通话状态，incomingNumber 新的呼叫电话号码
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    // When the phone goes back to idle, loginRoom() runs again, but only if
                    // setEnterRoom(true) was called.
                    case TelephonyManager.CALL_STATE_IDLE:
                        AppLog.i(TAG, "来电挂断空闲中，重新进房连麦");
                        if(mIsEnterRoom) {
                            AppLog.i(TAG, "玩家进入游戏房间成功，重新进房连麦");
                            loginRoom();
                        }else{
                            AppLog.i(TAG, "玩家没有在游戏房间，暂不进行连麦操作");
                        }
                        break;
                    // Ringing hands over to phoneCall(), which does nothing here and is left for
                    // subclasses to override.
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppLog.i(TAG, "来电响铃中，停止发布与播放");
                        if(mIsEnterRoom) {
                            AppLog.i(TAG, "玩家进入游戏房间成功，停止发布与播放");
                            phoneCall();
                        }else{
                            AppLog.i(TAG, "玩家没有在游戏房间，暂不进行连麦操作");
                        }
                        break;
                }
            }
        };

        // 监听phone状态
        if (mContext != null) {
            TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    public void setEnterRoom(boolean isEnterRoom){
        mIsEnterRoom = isEnterRoom;
    }

    protected  void phoneCall (){};

    /**
     * Loads the id from the application's user record on first use, or when it is empty, and
     * caches it for later calls.
     */
    public String getmCurrentUserId() {
        if (TextUtils.isEmpty(mCurrentUserId))
            mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
        return mCurrentUserId;
    }

    public void setmCurrentUserId(String mCurrentUserId) {
        this.mCurrentUserId = mCurrentUserId;
    }

    public void mediaAvailable(boolean mediaAvailable) {
        this.mMediaAvailable = mediaAvailable;
    }

    public boolean isMediaAvailable() {
        return this.mMediaAvailable;
    }

    public boolean isCameraAvailable() {
        return this.mCameraAvailable;
    }

    public boolean isBeautyAvailable() {
        return this.mBeautyAvailable;
    }

    public int getCameraOrientation() {
        return this.mCameraOrientation;
    }


    public void preparePublishVideo() {

    };

    public void setRoomInfo(RoomInfo roomInfo, String roomToken) {

    }

    public void netDisConnect() {

    };

    /**
     * Called on the Handler's thread when the five-second window set by pullMedia() passes without
     * a cancel.
     */
    public abstract void NetStateDelay();

    /**
     * Removes only the callbacks posted under the shared token, that is the pending
     * NetStateDelay() timer.
     */
    public void clearRes() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages("");
        }
    }

    public void pullMedias(){

    }

    public void setCurrentGameState(int state) {
        this.mCurrentGameState = state;
    }

    protected int getCurrentGameState() {
        return this.mCurrentGameState;
    }
}
