package com.allavik.gaoqi.wheel;

/**
 * 摇轮滚动监听器接口。
 * <p>
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel starts its scrolling.
 * <p>The onScrollingFinished() method is called when the wheel completes its scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * <p>
     * 摇轮开始滚动时候调用这个方法。
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * <p>
     * 摇轮结束滚动时候调用这个方法。
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
