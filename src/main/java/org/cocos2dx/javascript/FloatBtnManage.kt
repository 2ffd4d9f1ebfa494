/*
 * Shows a draggable floating button through EasyFloat and reports taps on it to the caller's
 * listener. The button starts at the top-left, 200 dp down, and 1.5 s after it is created it
 * bounces partly off the left edge. One callback object handles its touches. Down records the
 * start point and the container size, move drags the view inside the container, and up counts as a
 * tap when the finger moved less than 5 px. Three seconds after each up, the button snaps to the
 * nearer side. The tap start point is kept in companion fields shared by every show call, while
 * drag state lives in each callback object.
 */
package org.cocos2dx.javascript

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnFloatCallbacks
import org.cocos2d.demo.R
import org.cocos2dx.javascript.util.DeviceUtil
import org.cocos2dx.javascript.util.ScreenUtil

/**
 * Holds no instance state, and all behaviour is reached through the companion's show.
 */
class FloatBtnManage {

    /**
     * Called from the touch handler only when a down and up pair stays within 5 px on both axes.
     */
    interface onFloatClickListener {
        fun onClick()
    }

    companion object {
        /**
         * Raw screen X of the last ACTION_DOWN, compared against the up position to tell a tap
         * from a drag. Together with mFloatY it is shared by all buttons shown.
         */
        var mFloatX: Float = 0.0f

        var mFloatY: Float = 0.0f

        fun show(context: Context, clickListener: onFloatClickListener) {
            val floatView = EasyFloat.with(context)
                .setLayout(R.layout.view_float_btn)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            floatView.setGravity(Gravity.START or Gravity.TOP, 0, ScreenUtil.dp2px(context, 200f))
            floatView
                .registerCallbacks(object : OnFloatCallbacks {
                    // Both flags are fixed at true, so the drag handling and the delayed edge snap
                    // below always run.
                    private val mCustomIsAttach = true
                    private val mCustomIsDrag = true
                    private var mRootTopY = 0
                    private var mRootMeasuredHeight = 0
                    private var mRootMeasuredWidth = 0
                    private var mLastRawX = 0f
                    private var mLastRawY = 0f
                    // Reset to false on each down and set true once one move step covers 2 px or
                    // more. The delayed snap only happens while it is true.
                    private var mIsDrag = true
                    // 按钮吸边贴出来的宽度
                    private val ATTACH_WIDTH = 40

                    override fun createdResult(
                        b: Boolean,
                        s: String?,
                        view: View?
                    ) {
                        // 创建后等待1.5秒，显示半隐藏动画
                        view!!.postDelayed({
                            // Moving x to -40 leaves the button partly hidden beyond the left edge
                            // of its container.
                            view
                                .animate()
                                .setInterpolator(BounceInterpolator())
                                .setDuration(500)
                                .x(-ATTACH_WIDTH.toFloat())
                                .start()


                        }, 1500)
                    }

                    override fun dragEnd(view: View) {}
                    override fun touchEvent(
                        view: View,
                        motionEvent: MotionEvent
                    ) {
                        // The tap check runs before the drag handling, so a tap both calls onClick
                        // and still schedules the delayed snap.
                        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                            mFloatX = motionEvent.rawX
                            mFloatY = motionEvent.rawY
                        }

                        if (motionEvent.action == MotionEvent.ACTION_UP){
                            // Example: down at (300, 500) and up at (303, 498) differ by 3 and 2,
                            // so this is a click. An up at (310, 500) is not a click.
                            if (Math.abs(motionEvent.rawX - mFloatX) < 5 &&
                                Math.abs(motionEvent.rawY - mFloatY) < 5
                            ){
                                clickListener.onClick()
                            }
                        }

                        if (!mCustomIsDrag) {
                            return
                        }
                        val isAttach = mCustomIsAttach
                        val rawX = motionEvent.rawX
                        val rawY = motionEvent.rawY
                        when (motionEvent.action) {
                            // The snap runs 3 s after release and uses the width and last raw X as
                            // they are when it fires. A new touch in that time does not cancel it.
                            MotionEvent.ACTION_UP -> view.postDelayed({
                                // 重新获取父容器的宽度，以供恢复吸边位置。（我这里的根布局的wrap_content,但是实际显示的却是填充屏幕，所以需要重新取值，根据自己的调整）
                                mRootMeasuredWidth = DeviceUtil.deviceWidth(context)
                                // Compares the last recorded raw touch X with half the device
                                // width. On a 1080 px screen, 300 snaps left and 800 snaps right.
                                if (isAttach) {
                                    //只有在打开该标志，且有拖动事件的情况下才会自动吸边
                                    if (mIsDrag) {
                                        // 获取中心点X轴的位置，与中心线作比较，吸边到图片贴近的那边
                                        if (mLastRawX <= mRootMeasuredWidth shr 1) {

                                            //左边
                                            mLastRawX = 0.0F
                                            // Left snap ends at x = -40, the same partly hidden
                                            // offset used after creation.
                                            mLastRawX -= ATTACH_WIDTH
                                            view.animate()
                                                .setInterpolator(BounceInterpolator())
                                                .setDuration(500)
                                                .x(mLastRawX)
                                                .start()
                                        } else {
                                            // 右边
                                            mLastRawX = (mRootMeasuredWidth - view.width).toFloat()
                                            // With width 1080 and a 120 px view, the right snap
                                            // goes to 1080 - 120 + 50 = 1010, pushing 50 px past
                                            // the right edge.
                                            mLastRawX += 50.0F
                                            view.animate()
                                                .setInterpolator(BounceInterpolator())
                                                .setDuration(500)
                                                .x(mLastRawX)
                                                .start()
                                        }

                                    }
                                }
                            }, (3*1000).toLong())
                            MotionEvent.ACTION_DOWN -> {
                                // Each new touch starts as a non-drag until a move step reaches
                                // the 2 px threshold.
                                mIsDrag = false
                                mLastRawX = rawX
                                mLastRawY = rawY
                                // Prefers the direct parent as the bounding container and falls
                                // back to the window's root view.
                                var rootView: ViewGroup? = view.rootView as ViewGroup
                                if (view.parent is ViewGroup) {
                                    rootView = view.parent as ViewGroup
                                }
                                if (rootView != null) {
                                    val location = IntArray(2)
                                    rootView.getLocationInWindow(location)
                                    // These sizes bound the drag on move. The width is later
                                    // replaced by the device width when the snap fires.
                                    mRootMeasuredHeight = rootView.measuredHeight
                                    mRootMeasuredWidth = rootView.measuredWidth
                                    mRootTopY = location[1]
                                }

                            }
                            MotionEvent.ACTION_MOVE -> {
                                val dx = rawX - mLastRawX
                                val dy = rawY - mLastRawY
                                if (!mIsDrag) {
                                    // Movement only counts as a drag once one step covers at least
                                    // 2 px. After that, mIsDrag stays true until the next down.
                                    mIsDrag = Math.sqrt((dx * dx).toDouble() + dy.toDouble() * dy) >= 1 * 2
                                }
                                val viewX = view.x
                                val viewY = view.y
                                var left: Float = viewX + dx
                                var top: Float = viewY + dy
                                // The largest allowed x and y keep the whole view inside the
                                // container measured on down.
                                val right: Float = mRootMeasuredWidth.toFloat() - view.width
                                val bottom: Float = mRootMeasuredHeight.toFloat() - view.height
                                // Example: container width 1080 and view width 120 give a right
                                // limit of 960, so 1000 becomes 960 and -10 becomes 0.
                                left = if (left < 0) 0f else Math.min(left, right)
                                top = if (top < 0) 0f else Math.min(top, bottom)
                                view.x = left
                                view.y = top
                                mLastRawX = rawX
                                mLastRawY = rawY

                            }
                            else -> {}
                        }
                    }

                    override fun dismiss() {}
                    override fun drag(
                        view: View,
                        motionEvent: MotionEvent
                    ) {
                    }

                    override fun hide(view: View) {}
                    override fun show(view: View) {}
                })

            // Callbacks must be registered before show so that createdResult and touch events
            // reach the object above.
            floatView.show()
        }
    }

}
