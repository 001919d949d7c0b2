/*
 * Takes a pulse rate and a gender choice. On the button press it validates the pulse, estimates
 * blood pressure from it, and opens MainActivity for the pressure hold. The estimate runs from
 * pulse to co (a per-gender factor times pulse), then to map with a fixed resistance, then to
 * diastolic and systolic. Pulse, sys and dia are kept in static fields, which GraphicsView and
 * CalculatingActvity read later, and a status text is also derived.
 */
package jalmevik.bpcalculator.pro.advanced;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Pulse_Gender extends Activity {

	public static String str = "";
	public static String status = "";
	RadioButton male1, female1;
	RadioGroup rg1;
	TextView tv1, tv2;
	Button step2;
	EditText e, age;
	String e_check;
	boolean resetInput = false;
	boolean hasFinalResult = false;
	/**
	 * Holds the parsed value even when the range check below then rejects it.
	 */
	static double pr = 0;
	int num;

	double co;
	double map;
	/**
	 * Whole numbers stored as doubles, because the results are truncated with an int cast.
	 */
	static double sys;
	static double dia;

	int cvp = 5;
	/**
	 * Together with the division by 80 below, this makes map equal co * 16.25.
	 */
	int svr = 1300;
	/**
	 * sv is used for male and sv2 for female; this factor is the only difference between the two
	 * branches.
	 */
	double sv = 0.067, sv2 = 0.063;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vibrator vib1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.pulse__gender);

		step2 = (Button) findViewById(R.id.b1);
		e = (EditText) findViewById(R.id.e1);
		male1 = (RadioButton) findViewById(R.id.male);
		female1 = (RadioButton) findViewById(R.id.female);
		rg1 = (RadioGroup) findViewById(R.id.rg);
		e.requestFocus();

		step2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Empty or non-numeric text fails this parse, which shows the error and stops.
					pr = Integer.parseInt(e.getText().toString());
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Only values from 40 to 170 inclusive go on.
				if ((pr < 40) || (pr > 170)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error), Toast.LENGTH_SHORT)
							.show();
					return;
				}

				try {
					// If neither radio button is checked, nothing happens: no message and no
					// navigation.
					if (male1.isChecked()) {

						e_check = e.getText().toString();
						pr = Integer.parseInt(e.getText().toString());

						if (e_check.matches("")) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.enter_pulse),
									Toast.LENGTH_SHORT).show();

						} else {
							if ((pr < 40) || (pr > 170)) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.error),
										Toast.LENGTH_SHORT).show();
							} else {
								pr = Integer.parseInt(e.getText().toString());
								// Example with pulse 72: co = 4.824, map = 78.39, dia = 66.63 and
								// sys = 105.98, which truncate to 105/66 with status fine.
								co = sv * pr;
								// BP Calculation
								// MAP=CO*SVR/80
								map = (co * svr) / 80.0;
								dia = (map * 0.85);
								// This simplifies to map * 1.352, so systolic is always about 1.59
								// times diastolic before truncation.
								sys = ((3 * map) - (2 * map * 0.84) + (4 * map / 125));

								dia = (int) dia;
								sys = (int) sys;
								// The hold screen this opens leads to CalculatingActvity, which
								// starts from the sys, dia and pr set here.
								Intent i = new Intent(Pulse_Gender.this,
										MainActivity.class);
								startActivity(i);

								// A pulse of 100 or more, or of 60 or less, picks the tachy or
								// brady texts. High (systolic 140 or diastolic 99) and low
								// (systolic 90 or diastolic 60) limits decide within each band.
								if (pr >= 100) {
									if (sys >= 140 || dia >= 99) {
										status = getString(R.string.high_tachy);
									} else {
										status = getString(R.string.tachy);
									}
								} else if (pr <= 60) {

									if (dia <= 60 || sys <= 90) {
										status = getString(R.string.low_brady);

									} else {
										status = getString(R.string.brady);
									}
								} else {
									if (sys >= 140 || dia >= 99) {
										status = getString(R.string.h_bp);
									} else if (dia <= 60 || sys <= 90) {
										status = getString(R.string.low_bp);
									} else {
										status = getString(R.string.fine);
									}
								}
								System.out.println(status);

							}
						}
					} else if (female1.isChecked()) {
						e_check = e.getText().toString();
						pr = Integer.parseInt(e.getText().toString());

						if (e_check.matches("")) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.enter_pulse),
									Toast.LENGTH_SHORT).show();

						} else {
							if ((pr < 40) || (pr > 170)) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.error),
										Toast.LENGTH_SHORT).show();
							} else {
								pr = Integer.parseInt(e.getText().toString());
								// Example with pulse 72: co = 4.536 and map = 73.71, giving 99/62.
								co = sv2 * pr;
								// BP Calculation
								// MAP=CO*SVR/80
								map = (co * svr) / 80.0;
								dia = (map * 0.85);
								sys = ((3 * map) - (2 * map * 0.84) + (4 * map / 125));

								dia = (int) dia;
								sys = (int) sys;

								Intent i = new Intent(Pulse_Gender.this,
										MainActivity.class);
								startActivity(i);

								if (pr >= 100) {
									if (sys >= 140 || dia >= 99) {
										status = getString(R.string.high_tachy);
									} else {
										status = getString(R.string.tachy);
									}
								} else if (pr <= 60) {

									if (dia <= 60 || sys <= 90) {
										status = getString(R.string.low_brady);

									} else {
										status = getString(R.string.brady);
									}
								} else {
									if (sys >= 140 || dia >= 99) {
										status = getString(R.string.h_bp);
									} else if (dia <= 60 || sys <= 90) {
										status = getString(R.string.low_bp);
									} else {
										status = getString(R.string.fine);
									}
								}
								System.out.println(status);

							}
						}
					}

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.error), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

}
