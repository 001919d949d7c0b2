/*
 * Exercises the launcher screen, Pulse_Gender, where the user types a pulse, picks a gender and
 * taps b1. launch finds the single activity answering the launcher intent in the app's own
 * package, loads that class by name and builds it. proceed fills e1, checks a gender button,
 * clicks b1 and returns the intent that was started, or null. The tests then read Pulse_Gender's
 * static sys, dia and status and compare them with string resources. HoldResultTest reuses launch
 * and proceed to reach the thumb screen.
 */
package jalmevik.bpcalculator.pro.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start and the pulse screen: type a pulse, pick a gender, tap the button. */
@RunWith(RobolectricTestRunner.class)
public class PulseGenderTest {

	/** The launcher activity that the manifest names, created from the launcher intent. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// The test fails here if no launcher entry, or more than one, is declared.
		assertEquals(1, found.size());
		Class<?> start = Class.forName(found.get(0).activityInfo.name);
		// asSubclass throws if the manifest names a class that is not an Activity.
		return (Activity) Robolectric.buildActivity(start.asSubclass(Activity.class), main).setup().get();
	}

	/** Types the pulse, checks the gender and taps the button; gives what was started, if anything. */
	static Intent proceed(Activity screen, String pulse, int gender) {
		((EditText) screen.findViewById(R.id.e1)).setText(pulse);
		((RadioButton) screen.findViewById(gender)).setChecked(true);
		screen.findViewById(R.id.b1).performClick();
		// Robolectric removes the intent it returns, so each call sees only what this click
		// started.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void launcherStartsPulseScreenWithItsLayout() throws Exception {
		Activity screen = launch();
		assertTrue(screen instanceof Pulse_Gender);
		assertTrue(screen.findViewById(R.id.e1) instanceof EditText);
		assertTrue(screen.findViewById(R.id.female) instanceof RadioButton);
	}

	@Test
	public void pulseAndGenderGiveReadingAndOpenThumbScreen() throws Exception {
		// Clear the shared status so the check below cannot pass on a value left by another test.
		Pulse_Gender.status = "";
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		Activity screen = launch();
		// Output is captured only around the click and restored in finally even if proceed throws;
		// the click is expected to print the fine status.
		System.setOut(new PrintStream(printed, true));
		Intent next;
		try {
			next = proceed(screen, "72", R.id.male);
		} finally {
			System.setOut(out);
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Pulse 72 gives 105/66 for male and 99/62 for female.
		assertEquals(105, Pulse_Gender.sys, 0);
		assertEquals(66, Pulse_Gender.dia, 0);
		assertEquals(screen.getString(R.string.fine), Pulse_Gender.status);
		assertTrue(printed.toString().contains(screen.getString(R.string.fine)));

		assertEquals(MainActivity.class.getName(),
				proceed(launch(), "72", R.id.female).getComponent().getClassName());
		assertEquals(99, Pulse_Gender.sys, 0);
		assertEquals(62, Pulse_Gender.dia, 0);
	}

	@Test
	public void missingOrOutOfRangePulseShowsErrorAndOpensNothing() throws Exception {
		// An empty field and a pulse of 171 are both refused: each shows the error toast and
		// starts nothing.
		for (String pulse : new String[] { "", "171" }) {
			Activity screen = launch();
			assertNull(proceed(screen, pulse, R.id.male));
			assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());
			// Clearing the toasts makes the next iteration's latest toast its own.
			ShadowToast.reset();
		}
	}

	@Test
	public void fastOrSlowPulseWithHighOrLowPressureGetsItsBand() throws Exception {
		// The same screen takes four clicks, and status reflects only the most recent one.
		Activity screen = launch();
		proceed(screen, "100", R.id.male);
		assertEquals(screen.getString(R.string.high_tachy), Pulse_Gender.status);
		proceed(screen, "100", R.id.female);
		assertEquals(screen.getString(R.string.tachy), Pulse_Gender.status);
		// For a male pulse, 60 and 61 fall in different bands (low_brady and low_bp), so a
		// boundary lies between them.
		proceed(screen, "60", R.id.male);
		assertEquals(screen.getString(R.string.low_brady), Pulse_Gender.status);
		proceed(screen, "61", R.id.male);
		assertEquals(screen.getString(R.string.low_bp), Pulse_Gender.status);
	}
}
