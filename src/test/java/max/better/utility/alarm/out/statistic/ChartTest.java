/*
 * Renders the chart from the statistics screen into a bitmap and samples pixels along the middle
 * of its ring. The chart is found by position: the RecyclerView is the content view's first child,
 * and its second row's first child is the Chart. A layout change there breaks these tests. Records
 * are written to "app_records" before the screen is built.
 */
package max.better.utility.alarm.out.statistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import max.better.utility.alarm.R;

/**
 * Native mode makes Canvas draw real pixels into the bitmap; the tests read those pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The chart on the statistics screen. */
    private Chart chart() {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (Chart) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
    }

    private static Bitmap draw(Chart chart) {
        // The chart must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The pixel in the middle of the ring, the given degrees clockwise from the top. */
    private int ringPixel(Bitmap bitmap, double degrees) {
        float half = bitmap.getWidth() / 2f;
        // The ring's middle is taken as 14 dp inside the bitmap's edge. The width alone is used
        // for both axes, so the chart is expected to be square.
        float middle = half - DimenUtils.dpToPx(context.getResources(), 14);
        // Screen y grows downward, hence the minus before the cosine: 0° is the top and 90° is the
        // right. For example, at width 200 and density 2, half is 100 and middle is 72, so 0°
        // samples (100, 28) and 90° samples (172, 100).
        return bitmap.getPixel((int) (half + middle * Math.sin(Math.toRadians(degrees))),
                (int) (half - middle * Math.cos(Math.toRadians(degrees))));
    }

    @Test
    public void ringShowsEachShareClockwiseFromTheTop() {
        // Counts 3 and 1 make shares of 270° and 90°. With the highest count drawn first from the
        // top, alpha covers 0–270° clockwise and beta covers 270–360°.
        context.getSharedPreferences("app_records", Context.MODE_PRIVATE).edit()
                .putInt("com.example.alpha", 3)
                .putInt("com.example.beta", 1)
                .commit();
        Chart chart = chart();
        Bitmap bitmap = draw(chart);
        int primary = ContextCompat.getColor(context, R.color.colorPrimary);
        int red = ContextCompat.getColor(context, android.R.color.holo_red_dark);
        // 20° and 250° fall inside alpha's arc, and 290° and 340° inside beta's, all clear of the
        // boundaries between shares.
        assertEquals(primary, ringPixel(bitmap, 20));
        assertEquals(primary, ringPixel(bitmap, 250));
        assertEquals(red, ringPixel(bitmap, 290));
        assertEquals(red, ringPixel(bitmap, 340));
        // The gap at the top, where the first share begins, is there on every frame.
        assertEquals(Color.WHITE, ringPixel(bitmap, 0));
        // Drawing the same chart a second time checks that the gap does not depend on state left
        // over from the first draw.
        assertEquals(Color.WHITE, ringPixel(draw(chart), 0));
    }

    @Test
    public void ringStaysUnpaintedWithoutRecords() {
        Bitmap bitmap = draw(chart());
        for (int degrees = 0; degrees < 360; degrees += 45) {
            // With no records the ring is not painted at all, so every sample is fully transparent
            // 0, not white. The white gap in the other test is therefore painted.
            assertEquals(0, ringPixel(bitmap, degrees));
        }
    }
}
