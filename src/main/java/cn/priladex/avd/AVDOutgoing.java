/*
 * Wraps a native outgoing-user service as one shared instance. The public create, destroy and
 * query methods log their arguments and forward them to native calls. Results come back later
 * through a listener. When a caller sets a listener, an internal SDKListener is registered with
 * native code. It packs each callback into a Message and posts it to a Handler, which then calls
 * the caller's listener on the Handler's thread. Passing null frees the native listener and clears
 * all callback state.
 */
package cn.priladex.avd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class AVDOutgoing {
	 
	    static private final String TAG = "AVDOutgoing";
	    private static final int msg_onCreateOutgoingUser = 1;
	    private static final int msg_onDestoryOutgoingUser = 2;
	    private static final int msg_onGetOutgoingUsers = 3;
	
	    /**
	     * Native handle for the service; zero means native creation failed, and the constructor
	     * throws in that case.
	     */
	    private long nativeobj = 0;
	    /**
	     * Handle returned by nativeCreateListener; zero means no native listener is registered,
	     * and initWithCB and dispose both test it.
	     */
	    private long nativeListener = 0;
	    
	    /**
	     * Read on the handler thread when each message is handled, so clearing it drops messages
	     * that are still queued.
	     */
	    private AVDOutgoing.Listener listener4cb;
	 
	    private Handler listenerHandler;
	    private SDKListener listener4native;

	    /**
	     * The holder class is loaded on the first call, so the native object is created lazily and
	     * only once; an exception from the constructor surfaces as ExceptionInInitializerError.
	     */
	    public static AVDOutgoing instance() {
	        return SingletonHolder.INSTANCE;
	    }

	    private AVDOutgoing() {
	        this.nativeobj = nativegetAVDOutgoing();
	        this.listener4cb = null;
	        this.listenerHandler = null;
	        this.listener4native = null;
	        if (0 == nativeobj) {
	            throw new RuntimeException("Failed to Create AVDOutgoing!");
	        }
	    }

	    /**
	     * Always swaps in the new callback target, but builds the handler and native listener only
	     * on the first call; initHandler must run first because it creates the listener4native
	     * object passed to native code.
	     */
	    protected void initWithCB(AVDOutgoing.Listener listener) {
	        this.listener4cb = listener;
	        if (0 == nativeListener) {
	            initHandler();
	            nativeListener = this.nativeCreateListener(listener4native);
	            Tlog.d(TAG, "initWithCB, Create nativelistener:" + nativeListener);
	        }
	    }

	    /**
	     * Frees the native listener before clearing the Java fields, so a later setListener
	     * registers a fresh one.
	     */
	    protected void dispose() {
	        if (0 != nativeListener) {
	            this.nativeFreeListener(nativeListener);
	            nativeListener = 0;
	        }
	        listener4cb = null;
	        listenerHandler = null;
	        listener4native = null;
	    }

	    /**
	     * @param listener callback receiver, or null to release the current one
	     * @return always true.
	     */
	    public boolean setListener(AVDOutgoing.Listener listener) {
	        Tlog.d(TAG, "setListener, listener:" + listener + ",listener4native=" + listener4native
	                + ",listenerHandler=" + listenerHandler );
	        if (listener == null) {
	            this.dispose();
	        } else {
	            this.initWithCB(listener);
	        }
	        Tlog.v(TAG, "setListener, out:");
	        return true;
	    }
	    
	    /**
	     * The returned int comes straight from native code, and the outcome arrives later through
	     * onCreateOutgoingUser; a null user throws NullPointerException in the log line before any
	     * native call.
	     */
	    public int createOutgoingUser(String roomId, User user,String user_address,String loginName,String extra) {
	    	Tlog.i(TAG, "createOutgoingUser, roomId:" + roomId +",userid="+user.getUserId()+",user_address="+user_address+",loginName="+loginName);
	        return this.nativecreateOutgoingUser(roomId, user,user_address,loginName,extra);
	    }
	    
	    public int destoryOutgoingUser(String roomId,String user_id,String user_address){
	    	Tlog.i(TAG, "destoryOutgoingUser, roomId:" + roomId +",userid="+user_id+",user_address="+user_address);
	    	return this.nativedestoryOutgoingUser(roomId,user_id,user_address);
	    }
	    
	    public int getOutgoingUsers(String roomId) {
	        Tlog.i(TAG, "getOutgoingUsers, roomId:" + roomId);
	        return this.nativegetOutgoingUsers(roomId);
	    }
	    
	    

	    /* 初始化Handler处理器. */
	    private boolean initHandler() {
	        // Created here, on the caller's thread, because only the Handler needs the loop
	        // thread.
	        if (listener4native == null) {
	            listener4native = new SDKListener();
	        }
	        if (listenerHandler == null) {
	            // A Handler created with no Looper argument binds to the current thread's Looper,
	            // so its creation runs through AVDEngine.runOnLoopThreadSync.
	            AVDEngine.runOnLoopThreadSync(new Runnable() {
	                public void run() {
	                    initHandler_main();
	                }
	            });
	        }
	        return true;
	    }

	    private boolean initHandler_main() {
	        this.listenerHandler = new Handler() {
	            public void handleMessage(Message msg) {
	                Tlog.v(TAG, "handleMessage, msg:" + msg.toString());
	                
	                // With no caller listener, the message is passed to the base class unhandled,
	                // so results that arrive after setListener(null) are dropped.
	                if (listener4cb == null) {
	                    super.handleMessage(msg);
	                } else {
	                    switch (msg.what) {
	                        case msg_onCreateOutgoingUser:{
	                        	listener4cb.onCreateOutgoingUser(msg.getData().getInt("result"),msg.getData().getString("roomId"), msg.getData().getString("userId"),msg.getData().getString("userAddress"));
	                        	break;
	                        }
	                        case msg_onDestoryOutgoingUser:{
	                        	listener4cb.onDestoryOutgoingUser(msg.getData().getInt("result"),msg.getData().getString("roomId"), msg.getData().getString("userId"),msg.getData().getString("userAddress"));
	                        	break;
	                        }
	                        case msg_onGetOutgoingUsers:{
	                        	// The list travels in msg.obj and the result in arg1, unlike the
	                        	// other two cases, which read from the Bundle; the cast is
	                        	// unchecked.
	                        	listener4cb.onGetOutgoingUsers(msg.arg1, msg.getData().getString("roomId"), (List<User>) msg.obj);
	                        	break;
	                        }
	                        default:{
	                        	break;
	                        }
	                        	
	                    }
	                    super.handleMessage(msg);
	                }
	            }
	        };
	        return true;
	    }
	    
	    /**
	     * Bundle keys here must match the keys read in handleMessage; for example, what=1 with
	     * result=0 and roomId "r1" reaches onCreateOutgoingUser(0, "r1", userId, userAddress).
	     */
	    private Message obtainMessage1(int what,int result,String roomId,String userId,String userAddress) {
	    	Message msg = Message.obtain(listenerHandler);
	    	msg.what = what;
	    	Bundle b = new Bundle();
	    	b.putInt("result",result);
	        b.putString("roomId", roomId);
	        b.putString("userId", userId);
	        b.putString("userAddress", userAddress);
	        msg.setData(b);
	        return msg;
	    }
	    
	    /**
	     * Runs on whatever thread native code calls from, and only forwards to the handler; if
	     * listenerHandler is null, each callback is ignored.
	     */
	    private class SDKListener implements AVDOutgoing.Listener {

	        public SDKListener() {
	        }

			@Override
			public void onCreateOutgoingUser(int result, String roomId,String userId,String userAddress) {
				if (listenerHandler != null) {
	                Message msg = obtainMessage1(msg_onCreateOutgoingUser, result, roomId, userId, userAddress);
	                listenerHandler.sendMessage(msg);
	            }
			}

			@Override
			public void onDestoryOutgoingUser(int result, String roomId,String userId, String userAddress) {
				if (listenerHandler != null) {
	                Message msg = obtainMessage1(msg_onDestoryOutgoingUser, result, roomId, userId, userAddress);
	                listenerHandler.sendMessage(msg);
	            }
			}

			@Override
			public void onGetOutgoingUsers(int result, String roomId,List<User> outgoingUsers) {
				if (listenerHandler != null) {
	                // Uses the obtain overload that sets what, arg1, arg2 and obj in one call;
	                // getData then creates an empty Bundle to hold roomId.
	                Message msg = Message.obtain(listenerHandler, msg_onGetOutgoingUsers, result, 0, outgoingUsers);
	                msg.getData().putString("roomId", roomId);
	                listenerHandler.sendMessage(msg);
	            }
			}

	    }

	    private static native long nativegetAVDOutgoing();

	    private native int nativecreateOutgoingUser(String roomId, User user,String user_address,String loginName,String extra);
	    
	    private native int nativedestoryOutgoingUser(String roomId,String user_id,String user_address);
	    
	    private native int nativegetOutgoingUsers(String roomId);

	    private native long nativeCreateListener(AVDOutgoing.Listener listener);
	    
	    private native void nativeFreeListener(long listener);

	    private static class SingletonHolder {
	        static final AVDOutgoing INSTANCE = new AVDOutgoing();
	    }

	    /**
	     * Implemented both by callers and by the internal SDKListener; the same three callbacks
	     * pass from native code to SDKListener, then through the Handler to the caller.
	     */
	    public static interface Listener {
	    	
	    	/**
		     * 创建呼叫线用户
		     * @param result		0:    为成功,其它为错误Code.  请看ResultCode.
		     * @param roomId		呼叫线用户上传房间ID		
		     * @param userId		添加的呼叫线用户userId
		     * @param userAddress   呼叫线用户Address
		     */
	    	void onCreateOutgoingUser(int result, String roomId,String userId,String userAddress);
	    	
	    	/**
		     * 销毁呼叫线用户
		     * @param result		0:    为成功,其它为错误Code.  请看ResultCode.
		     * @param roomId		呼叫线用户上传房间ID	
		     * @param userId		销毁的呼叫线用户userId
		     * @param userAddress   呼叫线用户Address
		     */
	    	void onDestoryOutgoingUser(int result, String roomId,String userId, String userAddress);
	    	
	    	/**
		     * 查询谁关联了此用户的呼叫线用户
		     * @param result		0:    为成功,其它为错误Code.  请看ResultCode.
		     * @param roomId		呼叫线用户上传此房间的ID
		     * @param outgoingUsers 关联此呼叫线用户的用户列表  
		     */
	    	void onGetOutgoingUsers(int result, String roomId,List<User> outgoingUsers);

	    }
}
