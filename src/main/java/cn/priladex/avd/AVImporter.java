/*
 * Bridges Java callers to a native audio/video engine and to per-room native objects that accept
 * pushed audio and video frames. initEngine does the Java-side setup and hands native code an
 * internal listener instead of the caller's. That listener posts each engine result to a Handler,
 * so the caller's callback runs on that Handler's thread. obtain keeps instances in a shared
 * static list and returns an existing one when its stored id matches. Each instance owns a native
 * room handle, an optional native listener handle and a Handler built on the engine loop thread.
 * Native room callbacks reach user listeners as messages to that Handler. uninitEngine disposes
 * every listed instance before releasing the engine and clearing the static state.
 */
package cn.priladex.avd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class AVImporter {
	private final static String TAG="AVImporter";
	//engine
	private static Context appcontext=null;
	/**
	 * Caller's engine callback, stored only after nativeinitEngine returns 0. Until then
	 * SDKEngineListener drops any result it receives.
	 */
	private static EngineInitResultListener engine_cb=null;
	private static final int msg_onEngineInitResult=1;//EngineInitResultListener
	/**
	 * Built with the no-arg Handler constructor, so it is bound to the Looper of the thread
	 * calling initEngine, and engine results are delivered there.
	 */
	private static Handler engine_listenerHandler=null;
	/**
	 * Reused across init calls; this, not the caller's listener, is the object native code calls
	 * back on.
	 */
	private static SDKEngineListener engine_listener4native=null;
	//инициализация engine,фактический jnicall.
	public static int initEngine(Context context, String serveruri, String appkey, String details,EngineInitResultListener onEngineInitResult){
		Tlog.i(TAG, "initEngine, context:"+context+",severuri:"+serveruri+",appkey:"+appkey+",cb:"+onEngineInitResult);
		
		int rv=0;
		//если engine работает...
		if(isEngineWorking()){
			Tlog.w(TAG, "initEngine, isEngineWorking is ok. not do real init.");
			return rv;
		}
		
		appcontext=context;
		// Java-side setup must succeed before any native call is made.
		rv=AVDEngine.instance().initJavaForNoEngine(context,false);
		if(0!=rv){
			Tlog.e(TAG, "initEngine initJavaForNoEngine failed.ret=" + rv);
			return rv;
		}
        
		//инициализация в engine java to native
		if(engine_listener4native==null){
			engine_listener4native=new SDKEngineListener();
        }
		if(engine_listener4native==null){
			Tlog.e(TAG, "initEngine new SDKEngineListener failed.");
			return 1007;
		}
		
		//engine хнадлер потоков, хендлер для вызываемых потоков. 
		engine_listenerHandler = new Handler() {
		    public void handleMessage(Message msg) {
			    Tlog.i(TAG, "initEngine handleMessage, msg:"+msg.toString());
		    	// With no stored callback the message is only passed on to the base handler.
		    	if(engine_cb==null){
				    super.handleMessage(msg);
		    	}else{
		            switch (msg.what) {
		        	case msg_onEngineInitResult:
		        		engine_cb.onEngineInitResult(msg.arg1);
		                break;
		            default:
	                	break;
		            }
	                super.handleMessage(msg);
		    	}
		    }
		};
		//JNI&C++ фактический call engine,статический метод.
		rv=nativeinitEngine(engine_listener4native, serveruri, appkey, details);
		// A failed init leaves engine_cb unchanged, so a result for that attempt is not forwarded.
		if(rv==0)engine_cb=onEngineInitResult;
		Tlog.i(TAG, "initEngine, end. ret="+rv);
		return rv;
	}
	//освобождение engine.
	public static int uninitEngine(){
		Tlog.i(TAG, "uninitEngine,");
		int rv=0;
		
		clearImporters();
		rv=nativeuninitEngine();
		
		//клиравим себя
		appcontext=null;
		engine_cb=null;
		engine_listenerHandler=null;
		engine_listener4native=null;
		Tlog.i(TAG, "uninitEngine, end.");
		return rv;
	}
	//engine jni
	private static native int nativeinitEngine(EngineInitResultListener callback,String serveruri,String appkey, String details);
	private static native int nativeuninitEngine();
	private static native boolean nativeisEngineWorking();
	//использованиеjni метода engine запущен.
	public static boolean isEngineWorking(){
        return nativeisEngineWorking();
	}
	
	//инициализация метода engine 
	public static interface EngineInitResultListener{
		public void onEngineInitResult(int code);
	}
	//результат инициализации
	private static class SDKEngineListener implements EngineInitResultListener{  
		public SDKEngineListener(){
		}
		public void onEngineInitResult(int code) {
			// engine_listenerHandler is non-null whenever engine_cb is, because initEngine sets
			// the handler before the callback and uninitEngine clears both.
			if(engine_cb!=null){
				Message msg=Message.obtain(engine_listenerHandler, msg_onEngineInitResult, code, 0);
				engine_listenerHandler.sendMessage(msg);
			}
		}
	}
	
	//текст ошибки по коду
    public static String getErrorMessage(int error){
    	return AVDEngine.getErrorMessage(error);
    }
    
	//параметры логирования
	public static int setLogParams(String lpath,String llevel){
		return AVDEngine.instance().setLogParams(lpath, llevel);
	}
	
	//private handler listener for holder
	private final int msg_onRoomJoinResult=5;//RoomJoinResultListener
	private final int msg_onError=10;//Listener
	private final int msg_onStatus=11;
	//callback линстнер
	public static interface Listener {
	    public void onError(int code);//AVD_ERR_ Room_ERR_
	    public void onStatus(final int code);//AVD_
	}
	public static interface RoomJoinResultListener{
	    public void onRoomJoinResult(String roomId, int code);//AVD_ERR_ Room_ERR_
	}
	private String m_roomId;
	/**
	 * Created lazily by obtain and also used as the lock around every list access.
	 */
	private static List<AVImporter> rooms=null;

	//статическое создание room
	public static AVImporter obtain(String roomid){
		Tlog.d(TAG, "obtain, roomId:"+roomid);
	    if(rooms==null){
	    	rooms=new LinkedList<AVImporter>();
	    }
		//нет дубликатов
		synchronized (rooms) {
		    for(AVImporter room:rooms){
	        	if(room.getRoomId().equals(roomid))return room;
		    }
        }

	    AVImporter newRoom=null;
		try{
			newRoom=new AVImporter(roomid);
		}catch(Exception e){
		    Tlog.e(TAG, "obtain, new AVImporter exception:"+e.toString());
		    return null;
		}
		
		synchronized (rooms) {
	        rooms.add(newRoom);
		}
	    Tlog.v(TAG, "obtain, out:");
		return newRoom;
	}
	/**
	 * Disposes each listed instance, then empties the list; uninitEngine calls it before the
	 * native engine is released.
	 */
	protected static void clearImporters(){
		if(rooms!=null){
			Tlog.w(TAG, "clearImporters, rooms:"+rooms.size());
			//чистим все комнаты
			synchronized (rooms) {
			    for(AVImporter room:rooms){
	        		room.dispose();
    		    }
	            rooms.clear();
    	    }
    	}
	}
	//статический метод уничтожения комнаты. 
	public static void destoryImporter(AVImporter room){
		Tlog.i(TAG, "destoryImporter, room:"+room);
		if(room!=null){
            //убираем все рсурсы(хендлеры)
	        synchronized (rooms) {
        	    rooms.remove(room);
	        }
	        room.dispose();
			Tlog.i(TAG, "destoryImporter, out:");
		}
	}
	public String getRoomId(){
		return m_roomId;
	}
	
	/**
	 * Native listener handle; 0 means none has been created yet. setListener creates it and
	 * dispose frees it.
	 */
	private long nativeListener;//callback nativelistener handle
	private Listener listener4cb=null;//user listener
	private Handler listenerHandler = null; //handler потоков
	private SDKListener listener4native=null;//native listener, передача callback-линстнеров от нативного-метода
	private RoomJoinResultListener joinroom_cb=null;
	/**
	 * Native room handle from nativeobtain; dispose resets it to 0 so a second dispose skips the
	 * release.
	 */
	private long nativeobj;
	
	//c2j,native-callback
	private class SDKListener implements Listener{
		public SDKListener(){
		}
		public void onJoinResult(int code){
			if(listenerHandler!=null){
				Message msg=Message.obtain(listenerHandler, msg_onRoomJoinResult, code, 0);
				listenerHandler.sendMessage(msg);
			}
		}
		public void onError(int code){
			if(listenerHandler!=null){
				Message msg=Message.obtain(listenerHandler, msg_onError, code, 0);
				listenerHandler.sendMessage(msg);
			}
		}
		public void onStatus(int code){
			if(listenerHandler!=null){
				Message msg=Message.obtain(listenerHandler, msg_onStatus, code, 0);
				listenerHandler.sendMessage(msg);
			}
		}
	} 
	/**
	 * The Handler and internal listener are prepared before the native room is created. A 0 handle
	 * throws, which obtain turns into a null result.
	 */
	private AVImporter(String roomid){
	    m_roomId=roomid.trim();
	    
	    initHandler();
		//инмт room-native
		nativeobj=nativeobtain(m_roomId);
		if (0==nativeobj) {
			throw new RuntimeException("Failed to Create AVImporter!");
        }
	    Tlog.i(TAG, "AVImporter, roomId:" + m_roomId+"this="+this+",nativeobj="+nativeobj);
	}
	//release room 
	protected void dispose(){
	    Tlog.i(TAG, "AVImporter dispose ");
	    
	    //remove listener
		listener4cb=null;//give up user listener
	    if(0!=nativeListener){
	    	nativeFreeListener(nativeListener);
	        nativeListener=0;
	    }
		//release room
		if(0!=nativeobj){
			nativerelease(nativeobj);
			nativeobj=0;
		}
		//clear handler
		listenerHandler=null;
		listener4native=null;
		Tlog.i(TAG, "dispose, out:");
	}
	private static native long nativeobtain(String roomid);
	private native static void nativerelease(long roomHandle);
	
	/**
	 * The user listener can be replaced at any time, but the native listener is created and
	 * registered only once per instance, around listener4native. With a null argument it is still
	 * registered; error and status messages are then skipped, while join results still flow.
	 * Always returns 0.
	 */
	public int setListener(Listener roomListener){
		Tlog.d(TAG, "setListener, nativeRoom:"+nativeobj+",listener:"+roomListener);
		listener4cb=roomListener;
	    if (0==nativeListener) {
            nativeListener =  nativeCreateListener(listener4native);
            nativesetListener(nativeListener);
	    }
	    
	    int rv=0;
		Tlog.v(TAG, "setListener, out:");
		return rv;
	}
	private native int nativesetListener(long nativeListener); 
	private static native long nativeCreateListener(Listener cb);
	private static native void nativeFreeListener(long nativeListener);

	// join to ConfServer
	public int join(User localUserInfo, RoomJoinResultListener joinroomResult){
		Tlog.i(TAG, "join, user:"+localUserInfo.toString()+",joinresult:"+joinroomResult+"this="+this+",nativeobj="+nativeobj+",nativeListener="+nativeListener);
		if(0==nativeListener){
			//listener should before join , call setListener 
			setListener(null);
		}
		//call method of c++-file
		int rv=nativejoin(localUserInfo);
		if(rv==0)this.joinroom_cb=joinroomResult; 
	    Tlog.i(TAG, "join, out:");
		return rv;
	}
	
	private native int nativejoin(User localUserInfo);

	//turn audioEnabled,send audio data
	public int enableAudio(boolean audioEnabled){
	  	return nativeenableAudio(audioEnabled);
	}
	private native int nativeenableAudio(boolean audioEnabled);
	//turn videoEnabled,send video data
	public int enableVideo(boolean videoEnabled){
	  	return nativeenableVideo(videoEnabled);
	}
	private native int nativeenableVideo(boolean videoEnabled);
	
	//is joined of room
	public boolean isWorking(){
		return nativeisWorking();
	}
	private native boolean nativeisWorking();

	public int audio_inputPCMFrame(long capture, int sampleRate, int channels,byte[] data, int length){
		int rv=nativeinputPCMFrame(capture,sampleRate,channels,data,length);
        return rv;
	}
	private native int nativeinputPCMFrame(long capture, int sampleRate, int channels,byte[] data, int length);
	
	public int audio_inputAACFrame(long capture,int sampleRate, int channels,byte[] data, int length, int pts){
	    int rv=nativeinputAACFrame(capture,sampleRate,channels,data,length,pts);
	    return rv;
	}
	private native int nativeinputAACFrame(long capture, int sampleRate, int channels,byte[] data, int length,int pts);
	
	/**
	 * ft_H264 is rejected with 1009 before any native call; H.264 goes through video_input264Frame
	 * instead. Other formats are passed as their enum ordinal, so native code depends on the
	 * declaration order of FourccType.
	 */
	public int video_inputRAWFrame(long capture,int width, int height, byte[] data, int length, int pts, boolean keyframe,FakeVideoCapturer.FourccType formattype){
		if(FakeVideoCapturer.FourccType.ft_H264==formattype){
			//H264 здесь не принимается
			return 1009;
		}
		int rv=nativeinputRAWFrame(capture,formattype.ordinal(),width,height,data,length,pts,keyframe);
        return rv;
	}
	private native int nativeinputRAWFrame(long capture, int formatid, int width, int height, byte[] data, int length, int pts, boolean keyframe);
	
	public int video_input264Frame(long capture,int width,int height,byte[] data,int pts){
	    int rv=nativeinput264Frame(capture,width,height,data,pts);
	    return rv;
	}
	private native int nativeinput264Frame(long capture, int width,int height, byte[] data, int pts);
	
	//Handler pthread use callback call
	private boolean initHandler(){
		Tlog.i(TAG, "initHandler listener4native:"+listener4native+",listenerHandler="+listenerHandler);
		if(listener4native==null){
			listener4native=new SDKListener();
		}
		
		if(listenerHandler==null){
			//хендлер создаётся в loop thread.
			AVDEngine.runOnLoopThreadSync(new Runnable(){
				@Override
				public void run() {
					initHandler_main();
				}
			});
		}
		return true;
	}
	private boolean initHandler_main(){
		listenerHandler = new Handler() {
		    public void handleMessage(Message m) {
			    Tlog.v(TAG, "handleMessage, msg:"+m.toString());
		    	// Without a user listener, error and status messages only reach the base handler.
		    	// Join results are still processed because they go to joinroom_cb.
		    	if(listener4cb==null && m.what!=msg_onRoomJoinResult){
				    super.handleMessage(m);
		    	}else{
		            switch (m.what) {
		            //AVImporter object callback
			        case msg_onError:
	            		listener4cb.onError(m.arg1);
				        break;
				    case msg_onStatus:
				    	listener4cb.onStatus(m.arg1);
				    	break;
				    //callback -user
			        case msg_onRoomJoinResult:
                		// joinroom_cb is cleared after one call, so a repeated join result is only
                		// logged.
                		if(joinroom_cb!=null){
		            		joinroom_cb.onRoomJoinResult(m_roomId, m.arg1);
                			joinroom_cb=null;
                		}else{
                			Tlog.i(TAG, "handleMessage, joinroom_cb is null when onRoomJoinResult: roomid="+m_roomId+",ret="+m.arg1);
                		}
				        break;
			        default:
	                	break;
		            }
	                super.handleMessage(m);
		    	}
		    }
		};
		return true;
	}
}
