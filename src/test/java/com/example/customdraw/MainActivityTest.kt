/*
 * Robolectric tests run MainActivity on a fixed 1080x1920 mdpi screen with native graphics, draw
 * its DrawingView into a bitmap and check pixel colors, then send it synthetic ACTION_DOWN events.
 * The ShadowMediaPlayer hooks set up before each test capture any player the activity creates, so
 * tests can check whether sound started or the player was released. The last two tests build a
 * standalone DrawingView to check hit order and how added shapes are drawn.
 */
package com.example.customdraw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * Expected at several duck points and at the beak pixel while the beak is open.
     */
    private val orange = Color.rgb(255, 136, 0)
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    /**
     * Stays null unless the activity creates a MediaPlayer, so null means no sound was set up.
     */
    private var player: ShadowMediaPlayer? = null

    @Before
    fun setUp() {
        // Gives every data source default media info, so shadow players accept it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
    }

    /**
     * setup() runs the activity through create, start and resume before the view is looked up.
     */
    private fun launch(): DrawingView = controller.setup().get().findViewById(R.id.drawingView)

    /**
     * Returns onTouchEvent's result, which these tests treat as whether a shape was hit.
     */
    private fun tap(view: DrawingView, x: Float, y: Float) =
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))

    /**
     * At mdpi one dp is one pixel, so bitmap pixels match view coordinates.
     */
    private fun snapshot(view: DrawingView): Bitmap =
        Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    @Test
    fun launchDrawsDuckOnBlack() {
        val expected = mapOf(
            (20 to 20) to Color.BLACK, (540 to 1125) to Color.YELLOW, (820 to 1030) to Color.YELLOW,
            (870 to 960) to orange, (510 to 1350) to orange, (610 to 1350) to orange,
            (540 to 1460) to orange, (640 to 1460) to orange,
            (700 to 900) to Color.BLACK, (800 to 900) to Color.BLACK, (742 to 1055) to Color.BLACK
        )
        val bitmap = snapshot(launch())
        expected.forEach { (point, color) -> assertEquals("$point", color, bitmap.getPixel(point.first, point.second)) }
    }

    @Test
    fun tapOnYellowPlaysSoundAndOpensBeakForOneSecond() {
        val view = launch()
        assertTrue(tap(view, 540f, 1125f))
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        assertEquals(orange, snapshot(view).getPixel(742, 1055))
        // After 999 ms the beak is still open; one more millisecond reaches 1000 ms, and the close
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertEquals(orange, snapshot(view).getPixel(742, 1055))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(Color.BLACK, snapshot(view).getPixel(742, 1055))
    }

    @Test
    fun tapElsewherePlaysNothing() {
        val view = launch()
        assertTrue(tap(view, 870f, 960f))
        assertTrue(tap(view, 540f, 1460f))
        // A tap on the black background is not handled.
        assertFalse(tap(view, 20f, 20f))
        assertNull(player)
        assertEquals(Color.BLACK, snapshot(view).getPixel(742, 1055))
    }

    @Test
    fun stopReleasesPlayer() {
        val view = launch()
        tap(view, 820f, 1030f)
        // Pausing then stopping must release the player, which the shadow reports as END.
        controller.pause().stop()
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }

    @Test
    fun rectanglesHitBeforeCirclesInOrderAddedAndCirclesWithinRadius() {
        // Built directly with the activity as context, without being attached to a window.
        val view = DrawingView(controller.get(), Robolectric.buildAttributeSet().build())
        val tapped = mutableListOf<Int>()
        view.setOnShapeTappedListener { tapped.add(it) }
        view.addCircle(50f, 50f, 30f, Color.BLUE, true)
        view.addRectangle(RectF(0f, 0f, 100f, 100f), Color.RED, true)
        view.addRectangle(RectF(0f, 0f, 100f, 100f), Color.GREEN, true)
        view.addCircle(200f, 200f, 30f, Color.CYAN, true)
        view.addCircle(200f, 200f, 30f, Color.MAGENTA, true)
        // (50,50) lies in both rectangles and the first circle, yet only RED is recorded, so
        // rectangles are checked before circles in the order added and one tap reports one shape.
        tap(view, 50f, 50f)
        // (221,221) is about 29.7 from (200,200), within radius 30, so the first circle at that
        // center reports CYAN; (222,222) is about 31.1 away and misses.
        tap(view, 221f, 221f)
        assertFalse(tap(view, 222f, 222f))
        assertEquals(listOf(Color.RED, Color.CYAN), tapped)
    }

    @Test
    fun outlinesAreStrokedAndRemovedRectanglesAreGone() {
        val view = DrawingView(controller.get(), Robolectric.buildAttributeSet().build())
        view.addRectangle(RectF(300f, 300f, 400f, 400f), Color.WHITE, false)
        view.removeRectangle(view.addRectangle(RectF(0f, 0f, 100f, 100f), Color.RED, true))
        val bitmap = snapshot(view)
        // An unfilled rectangle paints only its edge at x=300, leaving its interior at 350
        // transparent.
        assertEquals(Color.WHITE, bitmap.getPixel(300, 350))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(350, 350))
        // The rectangle passed to removeRectangle is neither drawn nor hit.
        assertFalse(tap(view, 50f, 50f))
    }
}
