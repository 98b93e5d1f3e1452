package com.quavavex.bbpaylibrary.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Repeating timer on a Handler. Each HANDLER_WHAT message schedules the next one after mDelayTime
 * and then calls the listener, so a listener may stop or destroy the timer. The loop keeps running
 * until onStopHandler removes the pending message.
 */
public class SocketHandler {
    private static final int HANDLER_WHAT = 100;
    private Handler mHandler;
    private int mDelayTime = 3000;
    private OnHandlerDelayTimeListener onHandlerDelayTimeListener;
    /**
     * 主要目的是为了同步方法，防止线程不安全，
     * 创建 SocketHandler()
     */
    public SocketHandler(OnHandlerDelayTimeListener onHandlerDelayTimeListener) {
        this.onHandlerDelayTimeListener = onHandlerDelayTimeListener;
        synchronized (SocketHandler.class) {
            initHandler();
        }
    }


    /**
     * The Handler is created only once. Handler(Callback) binds it to the looper of the thread
     * that runs the constructor.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == HANDLER_WHAT) {
                        // Re-arming here keeps the loop going. Without this call, postRun fires
                        // only once. It comes first, so a stop inside the listener removes it.
                        postRun(mDelayTime);
                        //执行回调到外部执行数据请求
                        if (onHandlerDelayTimeListener != null) {
                            onHandlerDelayTimeListener.onHandlerResult();
                        }
                    }
                    return true;
                }
            });
        }

    }

    /**
     * 代码立即执行
     */
    public void postRun() {
        // A loop already running is restarted, not doubled.
        mHandler.removeMessages(HANDLER_WHAT);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, 0);
    }

    /**
     * @param delayTime 延时时间（毫秒）
     */
    public void postRun(int delayTime) {
        // The delay is stored, so every later tick reuses it. postRun() with no argument keeps the
        // stored delay.
        mDelayTime = delayTime;
        mHandler.removeMessages(HANDLER_WHAT);
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, mDelayTime);
    }

    /**
     * 停止定时器 Loop
     */
    public void onStopHandler() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_WHAT);
            mHandler.removeCallbacksAndMessages(null);

        }
    }
    /**
     * 停止定时器
     */
    public void onDestroyHandler() {
        onStopHandler();
        // mHandler is not rebuilt, so postRun must not be called after this.
        mHandler=null;
    }
    /**
     * 外部回调实现数据请求
     */
    public interface OnHandlerDelayTimeListener {
        /**
         * 回调接口
         */
        void onHandlerResult();
    }
}
