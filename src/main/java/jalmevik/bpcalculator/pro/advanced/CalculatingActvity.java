/*
 * Shows the final reading, built from the static values Pulse_Gender computed and the touch
 * pressure GraphicsView summed during the hold. It turns the summed pressure into a mean and
 * shifts systolic and diastolic by small random amounts, with the sign and size set by that mean.
 * It then clears the shared sums, classifies the shifted values by pulse rate and shows the
 * reading and the status text.
 */
package jalmevik.bpcalculator.pro.advanced;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import java.util.Random;

/**
 * Result screen: shows the reading adjusted by the hold's mean touch pressure, a status line, and
 * vibrates unless the status is normal.
 */
public class CalculatingActvity extends Activity {

	TextView tv1, tv2, tv3;
	/**
	 * These read Pulse_Gender's statics when the activity object is built, so the pulse screen
	 * must already have run its calculation.
	 */
	double systolic = Pulse_Gender.sys, diastolic = Pulse_Gender.dia;
	Random r = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cal);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The sum divided by the event count gives the mean pressure per touch event for the hold.
		GraphicsView.pressure = GraphicsView.pressure / GraphicsView.mean_i;
		tv1 = (TextView) findViewById(R.id.t2);
		tv2 = (TextView) findViewById(R.id.t3);
		if ((GraphicsView.pressure >= 0.7))// high
		{
			// nextInt(4) gives 0 to 3, so a is 5 to 8, and a firm mean (0.7 or more) raises both
			// values by the same amount.
			int a = r.nextInt(5 - 1) + 5;
			

			systolic = Pulse_Gender.sys + a;
			diastolic = Pulse_Gender.dia + a;
		} else if (((GraphicsView.pressure > 0.4) & (GraphicsView.pressure < 0.7))) {
			// Here systolic rises by 7 to 11: a is 5 to 8, plus b, which nextInt(2)+2 makes 2 or
			// 3. Diastolic gets a fresh rise of 5 to 8. Exactly 0.7 goes to the branch above and
			// exactly 0.4 to the one below.
			int a = r.nextInt(5 - 1) + 5;
			int b = r.nextInt(4 - 2) + 2;
			a = a + b;

			systolic = Pulse_Gender.sys + a;
			a = r.nextInt(5 - 1) + 5;
			diastolic = Pulse_Gender.dia + a;
		} else if ((GraphicsView.pressure <= 0.4)) {
			// A light mean lowers both values by separate draws of 5 to 8, so 120/80 could become,
			// for example, 114/73.
			int a = r.nextInt(5 - 1) + 5;

			systolic = Pulse_Gender.sys - a;
			a = r.nextInt(5 - 1) + 5;
			diastolic = Pulse_Gender.dia - a;
		}
		// The hold's sums are used up; the next hold starts its own.
		GraphicsView.pressure = 0;
		GraphicsView.mean_i = 0;

		tv1.setText(String.valueOf(systolic) + "/"
				+ String.valueOf(diastolic));
		// The pulse bands and limits match Pulse_Gender's, but they are applied to the shifted
		// values, so this text can differ from the status stored there.
		if (Pulse_Gender.pr >= 100) {
			if (systolic >= 140 || diastolic >= 99) {
				tv2.setText(getString(R.string.high_tachy));
				vib.vibrate(800);
			} else {
				tv2.setText(getString(R.string.tachy));
			}
			vib.vibrate(800);
		} else if (Pulse_Gender.pr <= 60) {

			if (diastolic <= 60 || systolic <= 90) {
				tv2.setText(getString(R.string.low_brady));
				vib.vibrate(800);

			} else {
				tv2.setText(getString(R.string.brady));
				vib.vibrate(800);
			}
		} else {
			if (systolic >= 140 || diastolic >= 99) {
				tv2.setText(getString(R.string.h_bp));
				vib.vibrate(800);
			} else if (diastolic <= 60 || systolic <= 90) {
				tv2.setText(getString(R.string.low_bp));
				vib.vibrate(800);
			} else {
				tv2.setText(getString(R.string.fine));
			}
		}
	}
}
