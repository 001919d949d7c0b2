/*
 * A full-screen view where the user holds a thumb down. Each touch event adds its pressure to
 * shared static sums, and while the touch lasts the view steps a progress ring through numbered
 * images and pulses the background. When the ring completes it launches CalculatingActvity, which
 * uses and clears those sums. onDraw sleeps 30 ms and invalidates itself, so it runs as a
 * continuous frame loop in which all animation state advances, while onTouchEvent only moves the
 * drawing point and sets the touch flag.
 */
package jalmevik.bpcalculator.pro.advanced;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class GraphicsView extends View {
	/**
	 * Static so that CalculatingActvity can read them. It divides pressure by mean_i when it is
	 * created, then sets both back to 0.
	 */
	static float pressure = 0;
	static int mean_i = 0;
	private int xMin = 0;
	private int xMax;
	private int yMin = 0;
	private int yMax;
	private float ballRadius = 100;
	private float circleRadius = 160;
	private float ballX = ballRadius + 100;
	private float ballY = ballRadius + 100;
	private float ballSpeedX = 5;
	private float ballSpeedY = 3;
	private RectF ballBounds = new RectF();
	private int viewWidth = 0;
	private int viewHeight = 0;
	private Paint paint, backPaint, textPaint;
	private int bgColor = 10;
	private boolean plus = true;
	private int circleId = 20;
	private boolean touch = false;
	private String data = "";
	private float minX = 0;
	private float maxX = 0;
	private float minY = 0;
	private float maxY = 0;
	/**
	 * Starts at the pulse rate; the constructor subtracts 50 and clamps to 10..50, so pulse 72
	 * gives 22, 40 gives 10 and 170 gives 50.
	 */
	int colorStep = (int) Pulse_Gender.pr;

	/**
	 * Indexed by circleId / 20: while held, circleId runs from 20 to 219, so images 1 to 10 each
	 * show for 20 frames.
	 */
	Integer[] imageIDs = { R.drawable.circle0, R.drawable.circle1,
			R.drawable.circle2, R.drawable.circle3, R.drawable.circle4,
			R.drawable.circle5, R.drawable.circle6, R.drawable.circle7,
			R.drawable.circle8, R.drawable.circle9, R.drawable.circle10 };

	Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.thumb);
	Bitmap circleBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.circle0);

	public GraphicsView(Context context) {
		super(context);
		paint = new Paint();
		backPaint = new Paint();
		textPaint = new Paint();
		colorStep -= 50;
		if (colorStep <= 10) {
			colorStep = 10;
		} else if (colorStep >= 50) {
			colorStep = 50;
		}

		data = "Place Thumb gently";
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, viewWidth, viewHeight, backPaint);
		canvas.drawBitmap(thumbBitmap, (ballX - ballRadius), (ballY
				- ballRadius), new Paint());
		canvas.drawBitmap(circleBitmap, (ballX - circleRadius), (ballY
				- circleRadius), new Paint());
		textPaint.setTextSize(30f);
		canvas.drawText(data, (ballX - circleRadius), (ballY + circleRadius)
				+ 30, textPaint);

		if (touch) {
			// At 220 the hold is complete. The result screen opens and the counter returns to 20,
			// so the next hold starts from image 1.
			if (circleId <= 219) {
				circleBitmap = BitmapFactory
						.decodeResource(getResources(), imageIDs[circleId / 20]);
				circleId++;
			} else {
				Intent i = new Intent(getContext(), CalculatingActvity.class);
				getContext().startActivity(i);
				circleId = 20;
				touch = false;
			}
			updateBgColor();

		}

		if (!touch) {
			// After release, the ring counts back down to image 1 and then shows circle0. A release
			// just as the ring fills (circleId 220) starts from image 10.
			if (circleId > 20) {
				circleBitmap = BitmapFactory
						.decodeResource(getResources(), imageIDs[Math.min(circleId / 20, 10)]);
				circleId--;
			} else {
				circleBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.circle0);
				circleId = 20;
			}

			// While the screen is untouched the background stays white, so each hold's first
			// colour step in updateBgColor goes downward.
			bgColor = 255;
			backPaint.setColor(Color.argb(255, 255, bgColor, bgColor));
		}

		try {
			// The sleep runs on the UI thread and paces the frames, and every counter above
			// advances once per frame.
			Thread.sleep(30);
		} catch (InterruptedException e) {
		}
		invalidate(); // Force a re-paint
	}

	/**
	 * Bounces the green and blue channels by colorStep per frame, turning down after passing 230
	 * and up after dropping below 5, so the white background pulses toward red, faster for higher
	 * pulse rates.
	 */
	private void updateBgColor() {

		if (bgColor > 230) {
			plus = false;
		}
		if (bgColor < 5) {
			plus = true;
		}
		if (plus) {
			bgColor += colorStep;
		} else {
			bgColor -= colorStep;
		}
		backPaint.setColor(Color.argb(255, 255, bgColor, bgColor));

	}

	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		// Centres the drawing point so the thumb and ring start in the middle of the view.
		viewHeight = h;
		viewWidth = w;
		ballX = w / 2;
		ballY = h / 2;
		minX = ballX - ballRadius;
		maxX = ballX + ballRadius;
		minY = ballY - ballRadius;
		maxY = ballY + ballRadius;
		xMax = w - 1;
		yMax = h - 1;

	}

	/**
	 * Always returns true, so the view keeps getting the move and up events of the gesture. Only
	 * CalculatingActvity clears the sums, so events from holds released early stay in the totals.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();
		// Every event's pressure is summed. mean_i counts every event, including moves and the
		// release.
		pressure += event.getPressure();
		Log.e("Pressure", String.valueOf(pressure));
		mean_i++;

		ballX = currentX;
		ballY = currentY;

		switch (event.getAction()) {
		// circleId is not reset here, so pressing again while the ring is still counting down
		// resumes from that point.
		case MotionEvent.ACTION_DOWN:
			touch = true;
			circleBitmap = BitmapFactory.decodeResource(getResources(),
					imageIDs[1]);
			break;
		case MotionEvent.ACTION_UP:
			touch = false;
			break;
		default:
			break;
		}
		return true;
	}

}
