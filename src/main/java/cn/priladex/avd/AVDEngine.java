/*
 * Holds the engine's Java-side state: one process-wide Handler whose looper runs engine callbacks,
 * a lookup from error codes to text, and log settings that go to both Tlog and the native side.
 * The handler is created once, either by initJavaForNoEngine with the caller's choice of looper or
 * lazily by runOnLoopThreadSync on a private HandlerThread. Whichever of the two runs first
 * decides the callback thread for good.
 */
package cn.priladex.avd;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** 引擎的 Java 部分: 回调所在的 loop 线程, 错误信息, 日志参数 */
public class AVDEngine {
    private static final String TAG = "AVDEngine";
    /**
     * Shared by all callers and only read or assigned under the AVDEngine class lock; once set it
     * is never replaced.
     */
    private static Handler sLoopHandler;

    public static AVDEngine instance() {
        return SingletonHolder.INSTANCE;
    }

    private AVDEngine() {
    }

    /**
     * 只初始化 Java 部分 (不启动引擎): 准备回调用的 loop 线程
     * @param loopOnMainThread true: 回调在主线程; false: 在引擎自己的线程
     * @return 0 成功, -1 context 为空
     */
    public int initJavaForNoEngine(Context context, boolean loopOnMainThread) {
        Tlog.i(TAG, "initJavaForNoEngine, context:" + context + ",loopOnMainThread:" + loopOnMainThread);
        if (context == null) {
            return -1;
        }
        synchronized (AVDEngine.class) {
            // The null check inside the lock makes every later call a no-op, so a second call with
            // a different loopOnMainThread does not move callbacks to another thread.
            if (sLoopHandler == null) {
                sLoopHandler = new Handler(loopOnMainThread ? context.getMainLooper() : startLoopThread());
            }
        }
        return 0;
    }

    /**
     * Starts a new HandlerThread on each call; getLooper blocks until that thread has its looper
     * ready.
     */
    private static Looper startLoopThread() {
        HandlerThread thread = new HandlerThread("AVDEngine-loop");
        thread.start();
        return thread.getLooper();
    }

    /** 在 loop 线程上执行 r 并等它执行完; 尚未初始化时先启动引擎自己的 loop 线程 */
    public static void runOnLoopThreadSync(final Runnable r) {
        Handler handler;
        synchronized (AVDEngine.class) {
            if (sLoopHandler == null) {
                sLoopHandler = new Handler(startLoopThread());
            }
            handler = sLoopHandler;
        }
        // Running r inline on the loop thread is required: posting r and then awaiting would block
        // the only thread that could run it, so the latch would never count down.
        if (Looper.myLooper() == handler.getLooper()) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // Counting down in finally releases the waiting caller even when r throws.
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Tlog.e(TAG, "runOnLoopThreadSync, interrupted");
            Thread.currentThread().interrupt();
        }
    }

    /** 错误码的文字 */
    public static String getErrorMessage(int error) {
        switch (error) {
            case 0:
                return "成功";
            case -1:
                return "参数无效";
            case 1007:
                return "创建对象失败";
            case 1009:
                return "不支持的数据格式";
            default:
                // Any other code keeps its number in the text, e.g. 1008 gives 未知错误(1008).
                return "未知错误(" + error + ")";
        }
    }

    /**
     * 设置日志参数: Java 日志按 llevel 过滤, 引擎日志写到 lpath
     * @param llevel verbose, debug, info, warning, error, none
     */
    public int setLogParams(String lpath, String llevel) {
        // The Java level is set before the native call, so it takes effect even when the native
        // side reports an error; the method returns only the native result.
        Tlog.setLevel(llevel);
        return nativesetLogParams(lpath, llevel);
    }

    private native int nativesetLogParams(String lpath, String llevel);

    /**
     * The JVM creates INSTANCE when this holder is first used, on the first instance() call, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final AVDEngine INSTANCE = new AVDEngine();
    }
}
