/*
 * Base for room modules: each keeps the native handle it was built with and releases its resources
 * in dispose, which Room calls for every cached module when the room is torn down.
 */
package cn.priladex.avd;

/** 房间的功能模块, 由 Room.getModule 按类型取得 */
public abstract class Module {
    public enum Type {
        localrecord
    }

    protected long nativeobj;

    protected Module(Room room, Type type, long nativeobj) {
        this.nativeobj = nativeobj;
        Tlog.d("Module", "Module, roomId:" + room.getRoomId() + ",type:" + type);
    }

    protected abstract void dispose();
}
