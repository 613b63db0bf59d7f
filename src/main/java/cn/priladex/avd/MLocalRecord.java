/*
 * Manages recorders of a room's media through native calls. A recorder either writes to a file
 * path or delivers audio and video frames to a StreamOutListener. It is addressed by a string id
 * that the caller supplies, or that is generated as a random UUID when the given one is null or
 * empty. Creation returns the id, or an empty string on failure; the select methods then choose
 * the video device and audio sources, and the stop methods end one or all recorders. For callback
 * recorders a native handle wraps the listener and is kept in recId2StreamOuts by id, so stopping
 * can free it; file recorders are not entered there.
 */
package cn.priladex.avd;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MLocalRecord extends Module{
	private static final String TAG = "MLocalRecord";
	/**
	 * Maps each callback recorder's id to the nonzero native listener handle created for it;
	 * LinkedHashMap keeps insertion order.
	 */
	private Map<String,Long> recId2StreamOuts = new LinkedHashMap<String,Long>();;
	
	//module for room ,call Room not need use
	public static MLocalRecord getRecord(Room room){
		return (MLocalRecord) room.getModule(Module.Type.localrecord);
	}
	
	/**
	 * True for null or zero-length; a whitespace-only string such as " " counts as valid.
	 */
	private boolean invaldString(String str){
		if (null == str || str.isEmpty() || str.equals("")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * The native handle is supplied by the room's nativegetMLocalRecord and passed to Module, and
	 * is then read here as nativeobj.
	 */
	protected MLocalRecord(Room room){
		super(room,Module.Type.localrecord,room.nativegetMLocalRecord());
		Tlog.d(TAG, "MLocalRecord, nativeLocalRecord:"+nativeobj);
	}
	/**
	 * Zeroes the handle and logs how many listener handles remain in recId2StreamOuts.
	 */
	protected void dispose(){
		nativeobj=0;
		Tlog.i(TAG, "dispose, no free streamouts:"+recId2StreamOuts.size());
	}
	
	//一个接口回调对象 ,方便使用录制数据
	public interface StreamOutListener{
		/**
		 * 视频数据
		 * @param recorderId
		 * @param captruetime input data in meeting room
		 * @param width
		 * @param height
		 * @param keyframe
		 * @param data
		 * @param size
		 */
		public void videoStreamOut(String recorderId,long captruetime,int width,int height,boolean keyframe, byte[] data,int size);
		/**
		 * 音频数据
		 * @param recorderId
		 * @param captruetime input data in meeting room
		 * @param sample_rate
		 * @param channels
		 * @param data
		 * @param size
		 */
		public void audioStreamOut(String recorderId,long captruetime,int sample_rate,int channels, byte[] data,int size);
	}

	private static native long nativeCreateStreamOutListener(StreamOutListener cb);
	private static native void nativeFreeStreamOutListener(long streamOutHandle);
	/**
	 * 创建录制器---录制到回调接口，创建
	 * @param listener 一般是继承 StreamOutListener 接口。
	 * @param inputRecorderId 外部输入。为空时内部产生一个UUID 作为recorderId
	 * @return String 如果失败返回空字符串（""）,如果成功返回输入（或生成）的recorderId。
	 * 参考：stopRecorder() stopRecorderAll() selectVideo4Recorder() selectAudio4Recorder()
	 */
	public String createRecorder2(StreamOutListener listener, String inputRecorderId){
		Tlog.i(TAG, "createRecorder2, out:" + listener+" inputRecorderId:" +inputRecorderId);
		int rv = 0;
		String recorderId = "";
		if(null == listener ){
			Tlog.e(TAG, "createRecorder2, out is null, failed");
			return recorderId;
		}else{
			long streamOutHandle= nativeCreateStreamOutListener(listener);
			if ( 0 == streamOutHandle) {
				Tlog.e(TAG, "createRecorder2, nativeCreateStreamOutListener failed");
				return recorderId;
			}
			//若外部没有输入recorderId，则有内部产生。
			if(invaldString(inputRecorderId)){
				Tlog.i(TAG, "createRecorder2, inputRecorderId is invalid,so create a uuid .");
				inputRecorderId = UUID.randomUUID().toString();
			}
			rv= nativecreateRecorder2(streamOutHandle,inputRecorderId);
			if(rv == 0){//成功
				recorderId = inputRecorderId;
				recId2StreamOuts.put(recorderId, streamOutHandle);
			}else{//失败
				nativeFreeStreamOutListener(streamOutHandle);
				recorderId = "";
				Tlog.e(TAG, "createRecorder2, nativecreateRecorder2 failed, rv="+rv);
				return recorderId;
			}
		}
		return recorderId;
	}

	private native int nativecreateRecorder2(long streamOutHandle, String inputRecorderId);
	
	/**
	 * 创建录制器，录制到文件--保存到指定存储路径
	 * @param filepath 文件路径，不存在时创建
	 * @param inputRecorderId 外部输入。为空时内部产生一个UUID 作为recorderId
	 * @return String 如果失败返回空字符串（""）,如果成功返回输入（或生成）的recorderId。
	 */
	public String createRecorder(String filepath,String inputRecorderId){
		Tlog.i(TAG, "createRecorder, filePath:" + filepath+" inputRecorderId:" +inputRecorderId);
		String recorderId = "";
		if( invaldString(filepath)){
			Tlog.e(TAG, "createRecorder, filePath is invalid .");
			return recorderId;
		}else{
			File file = new File(filepath);
			if (!file.exists()){
				File destDir = file.getAbsoluteFile().getParentFile();
				// mkdirs returns false when the directory already exists, so isDirectory decides
				// whether this is a real failure.
				if (!destDir.mkdirs()) {
					if (!destDir.isDirectory()){
						Tlog.e(TAG, "create directory error,dir: " +file.getParent());
						return recorderId;
					}
				}
				try {
					file.createNewFile();
				} catch (IOException e1){
					Tlog.e(TAG, "create file error,IOException: " +e1.toString());
					return recorderId;
				}
			}else if(file.isDirectory()){
				Tlog.e(TAG, "file path already exists,but it's a directory." );
				return recorderId;
			}
			//若外部没有输入recorderId，则有内部产生。
			if(invaldString(inputRecorderId)){
				Tlog.i(TAG, "createRecorder, inputRecorderId is invalid,so create a uuid .");
				inputRecorderId = UUID.randomUUID().toString();
			}
			// Nothing is added to recId2StreamOuts, so stopRecorder for this id only calls
			// nativestopRecorder.
			if( 0 != nativecreateRecorder(filepath,inputRecorderId)){
				Tlog.e(TAG, "createRecorder failed, return empty string .");
				recorderId = "";
			} else recorderId = inputRecorderId;
		}
		return recorderId;
	}
	private native int nativecreateRecorder(String filePath, String recorderId);
	
	/**
	 * 选择录制器录制的视频流
	 * @param recorderId recorderId 一般为上次调用createRecorder 函数后的返回值。
	 * @param deviceID 设备ID
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int selectVideo4Recorder(String recorderId, String deviceID){
		int rv = -1;
		Tlog.i(TAG, "selectVideo4Recorder, recorderId:" + recorderId+" deviceId:" + deviceID);
		if(invaldString(recorderId)){
			Tlog.e(TAG, "selectVideo4Recorder, recorderId is invalid.");
		}else if(invaldString(deviceID)){
			Tlog.e(TAG, "selectVideo4Recorder, deviceId is invalid.");
		}else{
			rv=nativeselectVideo4Recorder(recorderId, deviceID);
		}
		return rv;
	}
	
	private native int nativeselectVideo4Recorder(String recorderId, String deviceID);
	
	/**
	 * 选择录制一路用户的音频
	 * @param recorderId 一般为上次调用createRecorder 函数后的返回值。
	 * @param userId 用户id
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int selectAudio4Recorder(String recorderId, String userId) {
		int rv = -1;
		Tlog.i(TAG, "selectAudio4Recorder, recorderId:" + recorderId+" userId:" +userId);
		if(invaldString(recorderId)){
			Tlog.e(TAG, "selectAudio4Recorder, recorderId is invalid.");
		}else{
			rv = nativeselectAudio4Recorder(recorderId,userId);
		}
		return rv;
	}
	private native int nativeselectAudio4Recorder(String recorderId, String userId);
	
	/**
	 * 选择录制所有音频
	 * @param recorderId 一般为上次调用createRecorder 函数后的返回值。
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int selectAllAudio4Recorder(String recorderId) {
		int rv = -1;
		Tlog.i(TAG, "selectAllAudio4Recorder, recorderId:" + recorderId);
		if(invaldString(recorderId)){
			Tlog.e(TAG, "selectAllAudio4Recorder, recorderId is invalid.");
		}else{
			rv = nativeselectAllAudio4Recorder(recorderId);
		}
		return rv;
	}
	private native int nativeselectAllAudio4Recorder(String recorderId);
	
	/**
	 * 录制会议中除了本地音频外其他所有成员音频
	 * @param recorderId 一般为上次调用createRecorder 函数后的返回值。
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int selectAllAudioWithoutMe4Recorder(String recorderId) {
		int rv = -1;
		Tlog.i(TAG, "selectAllAudioWithoutMe4Recorder, recorderId:" + recorderId);
		if(invaldString(recorderId)){
			Tlog.e(TAG, "selectAllAudioWithoutMe4Recorder, recorderId is invalid.");
		}else{
			rv = nativeselectAllAudioWithoutMe4Recorder(recorderId);
		}
		return rv;
	}
	private native int nativeselectAllAudioWithoutMe4Recorder(String recorderId);
	
	/**
	 * 停止录制器
	 * @param recorderId 一般为上次调用createRecorder 函数后的返回值。
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int stopRecorder(String recorderId) {
		int rv = -1;
		Tlog.i(TAG, "stopRecorder, recorderId:" + recorderId);
		if(invaldString(recorderId)){
			Tlog.e(TAG, "stopRecorder, recorderId is invalid.");
		}else{
			rv= nativestopRecorder(recorderId);
			if(recId2StreamOuts.containsKey(recorderId)){
				long streamOutHandle = recId2StreamOuts.get(recorderId);
				if (0 != streamOutHandle) {//只在调用nativeCreateStreamOutListener创建的recorder时，才调用nativeFreeStreamOutListener
					nativeFreeStreamOutListener(streamOutHandle);
				}
				recId2StreamOuts.remove(recorderId);
			}
		}
		return rv;
	}
	private native int nativestopRecorder(String recorderId);
	
	/**
	 * 停止所有的录制器
	 * @return int 若成功返回 0 ，失败返回错误码。
	 */
	public int stopRecorderAll() {
		Tlog.i(TAG, "stopRecorderAll");
		int rv = nativestopRecorderAll();
		Iterator<Map.Entry<String, Long>> iter = recId2StreamOuts.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			long streamOutHandle = ((Long)entry.getValue()).longValue();
			nativeFreeStreamOutListener(streamOutHandle);
		}
		recId2StreamOuts.clear();
		return rv;
	}
	private native int nativestopRecorderAll();
}
