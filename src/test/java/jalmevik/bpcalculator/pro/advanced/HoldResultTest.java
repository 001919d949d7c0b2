/*
 * Drives the thumb-hold screen (MainActivity with a GraphicsView) and the CalculatingActvity
 * result screen under Robolectric. thumbScreen reaches the thumb screen through PulseGenderTest's
 * launch and proceed. touch feeds the view synthetic events at a chosen pressure, and frames
 * advances the hold by drawing the view repeatedly onto an offscreen canvas. The screens share
 * state through static fields: GraphicsView.pressure and mean_i, and Pulse_Gender.pr, sys and dia.
 * Each test therefore sets or resets these before it reads them, and result sets them directly to
 * build a result screen without any hold.
 */
package jalmevik.bpcalculator.pro.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The thumb-hold screen and the result screen that it opens. */
@RunWith(RobolectricTestRunner.class)
public class HoldResultTest {

	/** MainActivity as Pulse_Gender opens it after a pulse of 72 was entered. */
	static Activity thumbScreen() throws Exception {
		Intent sent = PulseGenderTest.proceed(PulseGenderTest.launch(), "72", R.id.male);
		return Robolectric.buildActivity(MainActivity.class, sent).setup().get();
	}

	static void touch(GraphicsView view, int action, float pressure) {
		// Both event times are zero, and the point is the middle of the 480 by 800 canvas used by
		// frames. Only the action and the pressure differ between calls.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 240, 400, pressure, 1, 0, 1, 1, 0, 0));
	}

	static void frames(GraphicsView view, int count) {
		// Each draw call counts as one frame of the hold; the bitmap only serves as a drawing
		// target.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			view.draw(canvas);
		}
	}

	@Test
	public void holdFillsRingThenOpensResultWithMeanPressure() throws Exception {
		Activity screen = thumbScreen();
		GraphicsView view = (GraphicsView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Zero the static sums so that events left over from an earlier test do not enter the
		// mean.
		GraphicsView.pressure = 0;
		GraphicsView.mean_i = 0;
		touch(view, MotionEvent.ACTION_DOWN, 0.8f);
		touch(view, MotionEvent.ACTION_MOVE, 0.6f);
		// The two events are expected to average to (0.8 + 0.6) / 2 = 0.7 as the ratio pressure /
		// mean_i.
		assertEquals(0.7, GraphicsView.pressure / GraphicsView.mean_i, 1e-6);
		// After 200 frames nothing has started yet; the 201st frame is the one that starts
		// CalculatingActvity.
		frames(view, 200);
		assertNull(shadowOf(screen).getNextStartedActivity());
		frames(view, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(CalculatingActvity.class.getName(), opened.getComponent().getClassName());
		// The first result screen is created before the second hold, so the reading below also
		// checks that nothing from the first hold carries into it.
		Robolectric.buildActivity(CalculatingActvity.class, opened).setup();

		// A second hold is measured on its own events alone: 0.45 is the middle band.
		touch(view, MotionEvent.ACTION_DOWN, 0.45f);
		frames(view, 201);
		opened = shadowOf(screen).getNextStartedActivity();
		// 0.45 should give the same range as a mean of 0.5 in the result test, for the 105/66
		// estimate made from pulse 72, male.
		assertReading(Robolectric.buildActivity(CalculatingActvity.class, opened).setup().get(), 112, 116, 71, 74);
	}

	@Test
	public void releaseAsRingFillsOpensNothing() throws Exception {
		Activity screen = thumbScreen();
		GraphicsView view = (GraphicsView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		touch(view, MotionEvent.ACTION_DOWN, 0.5f);
		// After 200 frames the ring is full, and the result would open on the next one.
		frames(view, 200);
		// Releasing at this point must cancel the hold, so the two further frames start nothing.
		touch(view, MotionEvent.ACTION_UP, 0.5f);
		frames(view, 2);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** The result screen after a hold that left the given mean pressure, for the given estimate. */
	static Activity result(double pulse, double sys, double dia, float meanPressure) {
		Pulse_Gender.pr = pulse;
		Pulse_Gender.sys = sys;
		Pulse_Gender.dia = dia;
		// Scaling by two keeps the ratio pressure / mean_i equal to meanPressure; for example,
		// 0.8f becomes 1.6 / 2.
		GraphicsView.pressure = meanPressure * 2;
		GraphicsView.mean_i = 2;
		return Robolectric.buildActivity(CalculatingActvity.class).setup().get();
	}

	static void assertReading(Activity screen, double sysLow, double sysHigh, double diaLow, double diaHigh) {
		// The t2 text is "sys/dia"; both parts are parsed and checked against inclusive ranges
		// rather than exact values.
		String[] reading = ((TextView) screen.findViewById(R.id.t2)).getText().toString().split("/");
		double sys = Double.parseDouble(reading[0]), dia = Double.parseDouble(reading[1]);
		// The raw text is the failure message, so a failing run shows what the screen displayed.
		assertTrue(reading[0], sys >= sysLow && sys <= sysHigh);
		assertTrue(reading[1], dia >= diaLow && dia <= diaHigh);
	}

	static String status(Activity screen) {
		return ((TextView) screen.findViewById(R.id.t3)).getText().toString();
	}

	@Test
	public void resultAdjustsReadingByMeanPressureAndVibratesWhenAbnormal() {
		Activity screen = result(72, 105, 66, 0.8f);
		// From the same 105/66 estimate, a mean pressure of 0.8 gives 110–113 / 71–74, and 0.5
		// gives 112–116 / 71–74.
		assertReading(screen, 110, 113, 71, 74);
		assertEquals(screen.getString(R.string.fine), status(screen));
		Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
		// A fine reading must not vibrate. The same vibrator shadow is read again after the third
		// screen.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());

		screen = result(72, 105, 66, 0.5f);
		assertReading(screen, 112, 116, 71, 74);
		assertEquals(screen.getString(R.string.fine), status(screen));

		// A lower estimate of 95/64 at mean 0.3 drops to 87–90 / 56–59, shows low_bp and vibrates
		// for 800 ms.
		screen = result(72, 95, 64, 0.3f);
		assertReading(screen, 87, 90, 56, 59);
		assertEquals(screen.getString(R.string.low_bp), status(screen));
		assertEquals(800, shadowOf(vibrator).getMilliseconds());
	}
}
