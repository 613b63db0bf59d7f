/*
 * Wraps a native RTSP client handle for Java callers. The static create factory allocates the
 * native object and returns null rather than throwing if that fails, and destoryClient releases it
 * through dispose. In between, callers attach a renderer and audio and video capturers by passing
 * their native pointers, switch the encoded and raw data callbacks, and call start and stop. Each
 * public instance method logs, then forwards to a native method and returns its int status.
 */
package cn.priladex.avd;

import android.util.Log;

public class RtspClient {
	private static final String TAG="RtspClient";
	/**
	 * Zero means nothing is allocated, either before creation succeeds or after dispose has
	 * released the handle.
	 */
	private long nativeobj=0;// native句柄
	
	private RtspClient(){
		nativeobj = nativecreate();
		// A zero handle means native creation failed, and throwing here lets create catch the
		// exception and return null.
		if ( 0 == nativeobj) {
			throw new RuntimeException("Failed to Create FakeAudioCapturer!");
		}
	}
	protected void dispose(){
		// Resetting the handle to zero after destroying it makes repeated dispose calls do
		// nothing.
		if(0!=nativeobj){
			nativedestroy(nativeobj);
			nativeobj=0;
		}
	}
	private native static long nativecreate();
	private native static void nativedestroy(long handle);
	
	public static RtspClient create(){
        Log.i(TAG, "RtspClient::create ");
        RtspClient rtspclient=null;
        try{
        	rtspclient=new RtspClient();
        }catch(Exception e){
            Log.e(TAG, "Create RtspClient failed. e:"+e.toString());
            return null;
        }
        Log.i(TAG, "Create RtspClient success.");
        return rtspclient;
	}
	public static void destoryClient(RtspClient client){
        Log.d(TAG, "RtspClient::destoryClient, client:"+client);
        // A null client is accepted and only logged.
        if(client!=null){
            client.dispose();
            Log.v(TAG, "destoryClient, out:");
        }
	}
	public int start(String mediaUri,String userName,String password){
		// The password is masked in the log, but the URI and user name are written out as given.
		Log.d(TAG, "RtspClient::start , uri:"+mediaUri+"username:"+userName+"password:***");
		return nativestart(mediaUri,userName,password);
	}
	//rtsp stop
	public int stop(){
		Log.d(TAG, "RtspClient::stop ");
		return nativestop();
	}
	private native int nativestart(String mediaUri,String userName,String password);
	private native int nativestop();

	public int setRender(VideoRenderer renderer){
		Log.d(TAG, "RtspClient::setRender, render:"+renderer);
        int rv;
        // A null renderer returns -1 without calling native code; otherwise the renderer's own
        // native pointer is handed over.
        if(renderer==null){
        	Log.e(TAG, "setRender, render is null.");
        	rv=-1;
        }
        else rv=nativesetRender(renderer.nativeRender());
        return rv;
	}
	private native int nativesetRender(long nativeRender);
	
	public int setAudioCapture(FakeAudioCapturer audioCapture){
		Log.d(TAG, "RtspClient::setAudioCapture, capture:"+audioCapture);
        int rv;
        // Same rule as setRender: null gives -1, and otherwise the capturer's native pointer is
        // passed.
        if(audioCapture==null){
        	Log.e(TAG, "setAudioCapture, capture is null.");
        	rv=-1;
        }
        else rv=nativesetAudioCapture(audioCapture.nativeCapture());
        return rv;
	}
	private native int nativesetAudioCapture(long nativeAudioCapture);

	public int setVideoCapture(FakeVideoCapturer videoCapture){
		Log.d(TAG, "RtspClient::setVideoCapture, capture:"+videoCapture);
        int rv;
        // Same null check as the audio setter.
        if(videoCapture==null){
        	Log.e(TAG, "setVideoCapture, capture is null.");
        	rv=-1;
        }
        else rv=nativesetVideoCapture(videoCapture.nativeCapture());
        return rv;
	}
	private native int nativesetVideoCapture(long videoCapture);
	
	/**
	 * включает callback закодированных видеоданных
	 * @param callbackEncodedData 
	 * @return int AVD_ERR_xx
	 */
	public int enableVideoCallbackEncoded(boolean callbackEncodedData){
		Log.d(TAG, "RtspClient::enableVideoCallbackEncoded, callbackEncodedData:"+callbackEncodedData);
		return nativeenableVideoCallbackEncoded(callbackEncodedData);
	}
	private native int nativeenableVideoCallbackEncoded(boolean callbackEncodedData);
	
	/**
	 * включает callback видеоданных YUV
	 * @param callbackYUVData 
	 * @return int AVD_ERR_xx
	 */
	public int enableVideoCallbackYUV(boolean callbackYUVData){
		Log.d(TAG, "RtspClient::enableVideoCallbackYUV, callbackYUVData:"+callbackYUVData);
		return nativeenableVideoCallbackYUV(callbackYUVData);
	}
	private native int nativeenableVideoCallbackYUV(boolean callbackYUVData);
	
	/**
	 * включает callback закодированных аудиоданных
	 * @param callbackEncodedData 
	 * @return int AVD_ERR_xx
	 */
	public int enableAudioCallbackEncoded(boolean callbackEncodedData){
		Log.d(TAG, "RtspClient::enableAudioCallbackEncoded, callbackEncodedData:"+callbackEncodedData);
		return nativeenableAudioCallbackEncoded(callbackEncodedData);
	}
	private native int nativeenableAudioCallbackEncoded(boolean callbackEncodedData);
	
	/**
	 * включает callback аудиоданных PCM
	 * @param callbackPcmData 
	 * @return int AVD_ERR_xx
	 */
	public int enableAudioCallbackPCM(boolean callbackPcmData){
		Log.d(TAG, "RtspClient::enableAudioCallbackPCM, callbackPcmData:"+callbackPcmData);
		// As with the other callback switches, the flag goes straight to native code and its int
		// result is returned unchanged.
		return nativeenableAudioCallbackPCM(callbackPcmData);
	}
	private native int nativeenableAudioCallbackPCM(boolean callbackPcmData);
}
