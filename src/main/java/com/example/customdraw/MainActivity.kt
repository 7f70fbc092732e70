package com.example.customdraw

import android.graphics.Color
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    private var mediaPlayer: MediaPlayer? = null

    private val orange = Color.rgb(255, 136, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val drawingView = findViewById<DrawingView>(R.id.drawingView)
        drawingView.setBackgroundColor(Color.BLACK)

        // Call addRectangle with different coordinates and colors
        drawingView.addRectangle(RectF(340f, 1000f, 740f, 1250f), Color.YELLOW,true)
        drawingView.addRectangle(RectF(650f, 850f, 850f, 1050f), Color.YELLOW,true)
        // This orange strip lies inside the yellow rectangle above. A tap at (800,960) reports
        // yellow, because that rectangle was added first.
        drawingView.addRectangle(RectF(730f, 950f, 880f, 975f), orange,true)
        drawingView.addRectangle(RectF(500f, 1250f, 525f, 1450f), orange,true)
        drawingView.addRectangle(RectF(600f, 1250f, 625f, 1450f), orange,true)
        drawingView.addRectangle(RectF(500f, 1450f, 550f, 1475f), orange,true)
        drawingView.addRectangle(RectF(600f, 1450f, 650f, 1475f), orange,true)

        // Both circles lie inside the second yellow rectangle, so tapping one reports yellow, not
        // black.
        drawingView.addCircle(700f, 900f, 20f, Color.BLACK,true)
        drawingView.addCircle(800f, 900f, 20f, Color.BLACK,true)



        // Set a tap listener for the shapes in the DrawingView
        drawingView.setOnShapeTappedListener { color ->
            // Play a sound and briefly show an extra rectangle when a yellow shape is tapped
            if(color == Color.YELLOW) {
                mediaPlayer = MediaPlayer.create(this, R.raw.sound)
                mediaPlayer?.start()
                // Added last, so it is drawn over the other rectangles. The returned instance is
                // what the delayed removal matches.
                val tempRect = drawingView.addRectangle(RectF(730f, 950f, 755f, 1060f), orange,true)


                // The main looper runs the removal on the UI thread one second later.
                Handler(Looper.getMainLooper()).postDelayed({
                    drawingView.removeRectangle(tempRect)
                }, 1000) // 1000 milliseconds (1 second) delay
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // It's important to release the MediaPlayer when it's no longer needed to avoid memory leaks.
        mediaPlayer?.release()
        // Clearing the field means a later onStop skips the release call.
        mediaPlayer = null
    }
}
