// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.n, i.e. RTCVideoWindow): a remote user's video window.
package com.qiniu.pili.droid.rtcstreaming;

import android.opengl.GLSurfaceView;
import android.view.View;

public class n {

    private final View mRootView;
    private final GLSurfaceView mSurfaceView;

    public n(View rootView, GLSurfaceView surfaceView) {
        mRootView = rootView;
        mSurfaceView = surfaceView;
    }

    /** setVisibility */
    public void a(int visibility) {
        mRootView.setVisibility(visibility);
    }

    /** getGLSurfaceView */
    public GLSurfaceView d() {
        return mSurfaceView;
    }
}
