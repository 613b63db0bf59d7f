package cn.priladex.avd;

import java.util.EnumMap;
import java.util.Map;

/** 房间: 持有各功能模块, 每个类型一个, 第一次取时创建 */
public class Room {
    private static final String TAG = "Room";
    private final String mRoomId;
    private final Map<Module.Type, Module> mModules = new EnumMap<Module.Type, Module>(Module.Type.class);

    protected Room(String roomId) {
        // The id is trimmed, so " r1 " becomes "r1"; a null roomId throws here.
        mRoomId = roomId.trim();
    }

    public String getRoomId() {
        return mRoomId;
    }

    public Module getModule(Module.Type type) {
        // Lookup and creation happen under one lock, so concurrent callers asking for the same
        // type get the same instance.
        synchronized (mModules) {
            Module module = mModules.get(type);
            if (module == null) {
                switch (type) {
                    case localrecord:
                        module = new MLocalRecord(this);
                        break;
                }
                mModules.put(type, module);
            }
            return module;
        }
    }

    protected void dispose() {
        Tlog.i(TAG, "dispose, roomId:" + mRoomId + ",modules:" + mModules.size());
        synchronized (mModules) {
            for (Module module : mModules.values()) {
                module.dispose();
            }
            // Clearing after disposing means a later getModule builds a fresh module instead of
            // returning a disposed one.
            mModules.clear();
        }
    }

    native long nativegetMLocalRecord();
}
