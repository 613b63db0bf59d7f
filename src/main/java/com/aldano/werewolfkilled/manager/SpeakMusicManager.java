/*
 * Plays short voice prompts and click sounds from app assets through one MediaPlayer held by a
 * singleton. playSpleakMusic maps a numeric type to an asset name and skips playback when the
 * sound-effect preference is off. playTimeOut starts a looping countdown sound only once until
 * stopTimeOut clears its guard. The player is rebuilt only when the requested file differs from
 * mCurrentPath; otherwise the existing one is stopped, prepared again and restarted from the
 * beginning. end releases the player and resets its fields, so the next play builds a fresh one.
 */
package com.aldano.werewolfkilled.manager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;

public class SpeakMusicManager {
    private static final String TAG = "WWK_Log SpeakMusicManager";
    private static SpeakMusicManager speakMusicManagerMusic = null;

    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mSpeakMediaPlayer;
    private boolean mIsPaused;
    private String mCurrentPath;

    private SpeakMusicManager() {
        initData();
    }

    /**
     * The instance is created on the first call, and every caller shares the one player.
     */
    public static SpeakMusicManager getInstance() {
        if (speakMusicManagerMusic == null) {
            speakMusicManagerMusic = new SpeakMusicManager();
        }
        return speakMusicManagerMusic;
    }

    /**
     * Sets both volumes to 0.5 and clears the player state; end reuses this to return to a fresh
     * state.
     */
    private void initData() {
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mSpeakMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;
    }

    /**
     * Keeps the current player when the same file is asked for again, and releases it before
     * building a new one for a different file.
     */
    private void playSpeakMusicForFile(String fileName, boolean isLoop) {
        if (mCurrentPath == null) {
            mSpeakMediaPlayer = createMediaplayerFromAssets(fileName);
            mCurrentPath = fileName;
        } else if (!mCurrentPath.equals(fileName)) {
            if (mSpeakMediaPlayer != null) {
                mSpeakMediaPlayer.release();
            }
            mSpeakMediaPlayer = createMediaplayerFromAssets(fileName);
            mCurrentPath = fileName;
        }

        if (mSpeakMediaPlayer == null) {
            AppLog.e(TAG, "playSpeakMusic: background media player is null");
            return;
        }

        // A MediaPlayer can be prepared again only after it is stopped, so stop comes first; this
        // works both for a player just prepared in createMediaplayerFromAssets and for one already
        // playing.
        MediaPlayer mediaPlayer = mSpeakMediaPlayer;
        mediaPlayer.stop();
        mediaPlayer.setLooping(isLoop);
        try {
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            mIsPaused = false;
        } catch (Exception e) {
            AppLog.e(TAG, "playSpeakMusic: error state");
        }
    }

    /**
     * Keeps repeated playTimeOut calls from restarting the loop; only stopTimeOut sets it back to
     * false.
     */
    private boolean isStarting = false;

    /**
     * 播放倒计时音乐
     */
    public void playTimeOut() {
        // Unlike playSpleakMusic, this does not check the sound-effect preference.
        if (!isStarting) {
            isStarting = true;
            playSpeakMusicForFile("sound_time_out.mp3", true);
        }
    }

    public void stopTimeOut() {

        isStarting = false;
        if (mSpeakMediaPlayer != null) {
            AppLog.i(TAG, "SpeakMusicManager    停止播放声音");
            mSpeakMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    /**
     * 播放音乐
     */
    public void playSpleakMusic(int type, boolean isLoop) {
        // The default is true, so sounds play unless the settings switch has stored false.
        if (!PreferenceUtils.getInstance().getBoolean("game_caozuoyinxiao", true)) {
            return;
        }
        String fileName = "";
        // A type not listed leaves fileName empty, so the check below skips playback.
        switch (type) {
            case 100:
                fileName = "sp_day_broke.ogg";//天亮了
                break;
            case 101:
                fileName = "sp_gamestar_lookcard.ogg";//查看你的身份
                break;
            case 102:
                fileName = "sp_night_came.ogg";//天黑了
                break;
            case 103:
                fileName = "sp_police_start_handsup.ogg";//警长竞选开始
                break;
            case 104:
                fileName = "sp_police_select_speakstart.ogg";//选择你的警长
                break;
            case 105:
                fileName = "sp_player_speak.ogg";//玩家发言
                break;
            case 106:
                fileName = "sp_gameover.ogg";//游戏结束
                break;
            case 200:
                fileName = "clike_player_icon.ogg";//玩家头像点击
                break;
            case 201:
                fileName = "clike_button.ogg";//游戏按钮点击
                break;
            case 202:
                fileName = "clike_witch_identity.ogg";//女巫身份选择
                break;
            case 203:
                fileName = "clike_wolf_kill.ogg";// 狼人刀人
                break;

        }
        if (!TextUtils.isEmpty(fileName)) {
            playSpeakMusicForFile(fileName, isLoop);
        }
    }

    public void stopSpeakMusic() {
        if (mSpeakMediaPlayer != null) {
            AppLog.i(TAG, "SpeakMusicManager    停止播放声音");
            mSpeakMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    /**
     * resumeSpeakMusic restarts only a player that this method paused, which mIsPaused records.
     */
    public void pauseSpeakMusic() {
        if (mSpeakMediaPlayer != null && mSpeakMediaPlayer.isPlaying()) {
            mSpeakMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void resumeSpeakMusic() {
        if (mSpeakMediaPlayer != null && mIsPaused) {
            mSpeakMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Uses the same stop, prepare, seek and start sequence as playSpeakMusicForFile, restarting
     * the current file from the beginning.
     */
    public void rewindSpeakMusic() {
        if (mSpeakMediaPlayer != null) {
            mSpeakMediaPlayer.stop();
            try {
                mSpeakMediaPlayer.prepare();
                mSpeakMediaPlayer.seekTo(0);
                mSpeakMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                AppLog.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    public boolean isSpeakPlaying() {
        if (mSpeakMediaPlayer == null) {
            return false;
        }
        return mSpeakMediaPlayer.isPlaying();
    }

    /**
     * Releases the player, then initData clears it and mCurrentPath, so the next play builds a new
     * player; isStarting is left as it is.
     */
    public void end() {
        if (mSpeakMediaPlayer != null) {
            mSpeakMediaPlayer.release();
        }
        initData();
    }

    /**
     * Reads the asset through its file descriptor's offset and length. Any failure is logged and
     * returns null, and playSpeakMusicForFile then logs and returns without playing.
     */
    private MediaPlayer createMediaplayerFromAssets(String fileName) {
        MediaPlayer mediaPlayer = null;
        try {
            AssetFileDescriptor afd = WereWolfKilledApplication.applicationContext.getAssets().openFd(fileName);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        } catch (Exception e) {
            AppLog.e(TAG, "error: " + e.getMessage());
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    /**
     * 获取背景音乐音量
     *
     * @return
     */
    public float getBackgroundVolume() {
        // Returns 0 whenever no player exists, even though the stored volumes remain; otherwise it
        // returns their average, so 0.5 and 0.5 give 0.5.
        if (mSpeakMediaPlayer == null) {
            return 0;
        }
        return (mLeftVolume + mRightVolume) / 2;
    }

    /**
     * 设置背景音乐音量
     *
     * @param volume
     */
    public void setBackgroundVolume(float volume) {
        // The value is stored as well as applied, so createMediaplayerFromAssets gives it to any
        // player built later.
        mLeftVolume = mRightVolume = volume;
        if (mSpeakMediaPlayer != null) {
            mSpeakMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }
}
