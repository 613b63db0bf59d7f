/*
 * Plays one background track at a time from the app's bundled assets, through a single MediaPlayer
 * held by a shared instance. playBackGroundMusic checks the stored preference, maps a numeric type
 * to an asset name, and hands it to playBackgroundMusicForPath. That method reuses the current
 * player when the same asset is asked for again; otherwise it releases the old player and builds a
 * new one. The pause flag, current path and left/right volume are state shared by the pause,
 * resume, rewind, stop and volume calls. end releases the player and resets that state, so the
 * next play starts fresh.
 */
package com.aldano.werewolfkilled.manager;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;

public class BackgroundMusicManager {

    private static final String TAG = "WWK_Log BackgroundMusicManager";
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static BackgroundMusicManager backgroundMusic;
    private float mLeftVolume;
    private float mRightVolume;
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * Set only when pauseBackgroundMusic pauses a track that is playing; resumeBackgroundMusic
     * starts the player only while this is true.
     */
    private boolean mIsPaused;
    /**
     * Asset name the current player was built from; it is null until the first play and again
     * after end, which forces a new player on the next play.
     */
    private String mCurrentPath;

    public static BackgroundMusicManager getInstance() {
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusicManager();
        }
        return backgroundMusic;
    }

    private BackgroundMusicManager() {
        initData();
    }

    private void initData() {
        this.mLeftVolume = 0.5f;
        this.mRightVolume = 0.5f;
        this.mBackgroundMediaPlayer = null;
        this.mIsPaused = false;
    }

    /**
     * A repeated path keeps the existing player and restarts it from the beginning. For example,
     * asking for bg_main.ogg while bg_main.ogg is loaded creates nothing new: it runs stop,
     * prepare, seekTo(0), then start. A different path releases the old player first.
     */
    private void playBackgroundMusicForPath(String path, boolean loop) {
        if (this.mCurrentPath == null) {
            this.mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            this.mCurrentPath = path;
        } else if (!this.mCurrentPath.equals(path)) {
            if (this.mBackgroundMediaPlayer != null) {
                this.mBackgroundMediaPlayer.release();
            }
            this.mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            this.mCurrentPath = path;
        }
        // createMediaplayerFromAssets returns null when the asset cannot be opened or prepared.
        // mCurrentPath is already set to the new path by then, so asking again for the same asset
        // does not retry creation; it reaches this branch and logs again.
        if (this.mBackgroundMediaPlayer == null) {
            AppLog.e(TAG, "playBackgroundMusic: background media player is null");
        } else {
            // MediaPlayer can only be restarted from its stopped state by calling prepare again.
            // So stop followed by prepare brings even a freshly prepared or a paused player back
            // to a startable state.
            this.mBackgroundMediaPlayer.stop();
            this.mBackgroundMediaPlayer.setLooping(loop);
            try {
                this.mBackgroundMediaPlayer.prepare();
                this.mBackgroundMediaPlayer.seekTo(0);
                this.mBackgroundMediaPlayer.start();
                this.mIsPaused = false;
            } catch (Exception e2) {
                AppLog.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    /**
     * Does nothing when the "game_beijingyinyue" preference is false; it defaults to true, so
     * music plays when the preference was never stored. Types 1 to 8 choose an asset. Any other
     * type leaves the path empty, so nothing is played and the current track is not touched.
     */
    public void playBackGroundMusic(int type, boolean loop) {
        if (PreferenceUtils.getInstance().getBoolean("game_beijingyinyue", true)) {
            String path = "";
            switch (type) {
                case 1:
                    path = "bg_main.ogg";
                    break;
                case 2://黑夜全局音效
                    path = "bg_night_all.ogg";
                    break;
                case 3://黑夜子音效
                    path = "bg_night_active.ogg";
                    break;
                case 4:
                    path = "bg_countdown.ogg";
                    break;
                case 5:
                    path = "bg_player_death.ogg";
                    break;
                case 6:
                    path = "bg_police_result.ogg";
                    break;
                case 7:
                    path = "bg_vote_result.ogg";
                    break;
                case 8:
                    path = "tiantistart.mp3";
                    break;
            }
            if (!TextUtils.isEmpty(path)) {
                playBackgroundMusicForPath(path, loop);
            }
        }
    }

    /**
     * Stops but keeps both the player and mCurrentPath, so a later play of the same type prepares
     * this same player again instead of creating one.
     */
    public void stopBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null) {
            AppLog.i(TAG, "BackgroundMusicManager    停止播放背景音乐");
            this.mBackgroundMediaPlayer.stop();
            this.mIsPaused = false;
        }
    }

    /**
     * Pauses only a track that is actually playing, so a stopped or finished track never sets
     * mIsPaused, and resume will not start it.
     */
    public void pauseBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null && this.mBackgroundMediaPlayer.isPlaying()) {
            this.mBackgroundMediaPlayer.pause();
            this.mIsPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null && this.mIsPaused) {
            this.mBackgroundMediaPlayer.start();
            this.mIsPaused = false;
        }
    }

    /**
     * Restarts the current track from the start with the same stop, prepare, seek, start sequence;
     * this works whether the track was playing, paused or stopped.
     */
    public void rewindBackgroundMusic() {
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.stop();
            try {
                this.mBackgroundMediaPlayer.prepare();
                this.mBackgroundMediaPlayer.seekTo(0);
                this.mBackgroundMediaPlayer.start();
                this.mIsPaused = false;
            } catch (Exception e2) {
                AppLog.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    public boolean isBackgroundMusicPlaying() {
        // Reports false when no player exists.
        return this.mBackgroundMediaPlayer == null ? false : this.mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * initData then clears the reference to the released player, so later calls see null instead
     * of touching it.
     */
    public void end() {
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.release();
        }
        this.mCurrentPath = null;
        initData();
    }

    /**
     * Reports 0 when no player exists, even though the stored volumes remain (0.5 by default).
     * Otherwise it returns the average: left 0.5 and right 0.5 give 0.5.
     */
    public float getBackgroundVolume() {
        if (this.mBackgroundMediaPlayer != null) {
            return (this.mLeftVolume + this.mRightVolume) / 2.0f;
        }
        return 0.0f;
    }

    /**
     * The value is stored even with no player. createMediaplayerFromAssets applies the stored pair
     * to every new player, so a volume set before playback still takes effect.
     */
    public void setBackgroundVolume(float volume) {
        this.mRightVolume = volume;
        this.mLeftVolume = volume;
        if (this.mBackgroundMediaPlayer != null) {
            this.mBackgroundMediaPlayer.setVolume(this.mLeftVolume, this.mRightVolume);
        }
    }

    /**
     * Opens the asset by name and points a new player at its byte range inside the APK. It returns
     * a prepared player with the stored volume, or null if any step throws.
     */
    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        try {
            AssetFileDescriptor assetFileDescritor = WereWolfKilledApplication.applicationContext.getAssets().openFd(path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setVolume(this.mLeftVolume, this.mRightVolume);
        } catch (Exception e) {
            mediaPlayer = null;
            AppLog.e(TAG, "error: " + e.getMessage());
        }
        return mediaPlayer;
    }
}
