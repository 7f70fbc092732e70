/*
 * Keeps lists of rectangles and circles, draws all rectangles and then all circles on each redraw,
 * and reports the color of a tapped shape. addRectangle and addCircle append a shape and call
 * invalidate so onDraw repaints. On a press, onTouchEvent tests rectangles in insertion order,
 * then circles, and passes the first hit's color to the listener. One Paint is reused and reset
 * for each shape.
 */
package com.example.customdraw

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

class DrawingView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val paint = Paint()
    private val coloredRectangles = mutableListOf<ColoredRect>()
    private val coloredCircles = mutableListOf<ColoredCircle>()

    private var listener: ((Int) -> Unit)? = null



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Iterates over a copy, so changes made to coloredRectangles during drawing do not affect
        // this loop.
        val rects = ArrayList(coloredRectangles)
        rects.forEach { coloredRect ->
            val (rect, color, isFilled) = coloredRect

            paint.color = color

            paint.style = if (isFilled) Paint.Style.FILL else Paint.Style.STROKE
            paint.strokeWidth = 5f // Adjust as needed
            canvas.drawRect(rect, paint)


        }

        coloredCircles.forEach { coloredCircle ->
            val (cx, cy, radius, color, isFilled) = coloredCircle

            paint.color = color
            paint.style = if (isFilled) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(cx, cy, radius, paint)
        }


    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            // Check if the touch is inside any of the rectangles
            coloredRectangles.forEach { coloredRect ->
                val (rect, color) = coloredRect
                // Rectangles are tested before circles, so a circle drawn over a rectangle reports
                // the rectangle's color; for example, a circle at (700, 900) inside RectF(650,
                // 850, 850, 1050) is never reported.
                if (rect.contains(x, y)) {
                    // Touch inside the rectangle
                    listener?.invoke(color)
                    // Returning true consumes the press once the first hit is found.
                    return true
                }
            }

            // Check if the touch is inside any of the circles
            coloredCircles.forEach { coloredCircle ->
                val (cx, cy, radius, color) = coloredCircle
                // Uses Euclidean distance, and the edge counts as inside: a tap at (712, 916)
                // against center (700, 900) gives sqrt(144 + 256) = 20, which hits a radius of 20.
                val distance = sqrt((x - cx).pow(2) + (y - cy).pow(2))
                if (distance <= radius) {
                    // Touch inside the circle
                    listener?.invoke(color)
                    return true
                }
            }
        }

        // Presses that hit nothing and all other actions fall through to View's default handling.
        return super.onTouchEvent(event)
    }

    fun addRectangle(rect: RectF, color: Int,isFilled: Boolean): ColoredRect {
        val coloredRect = ColoredRect(rect, color,isFilled)
        coloredRectangles.add(coloredRect)
        invalidate()
        return coloredRect
    }

    /**
     * Removal relies on data-class equality, so it drops the first stored entry equal to the
     * argument.
     */
    fun removeRectangle(rectToRemove: ColoredRect) {
        coloredRectangles.remove(rectToRemove)
        invalidate()
    }

    fun addCircle(cx: Float, cy: Float, radius: Float, color: Int,isFilled: Boolean) {
        coloredCircles.add(ColoredCircle(cx, cy, radius, color,isFilled))
        invalidate()
    }
    fun setOnShapeTappedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
    /**
     * Being a data class gives the destructuring used in onDraw and onTouchEvent and the value
     * equality used by removeRectangle.
     */
    data class ColoredRect(val rect: RectF, val color: Int,val isFilled: Boolean)

    data class ColoredCircle(val cx: Float, val cy: Float, val radius: Float, val color: Int,val isFilled: Boolean)


}
