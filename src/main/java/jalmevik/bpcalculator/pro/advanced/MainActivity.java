/*
 * Hosts the pressure-hold screen by creating a GraphicsView in code as the whole content view,
 * locked to portrait.
 */
package jalmevik.bpcalculator.pro.advanced;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View myGraphics = new GraphicsView(this);
		setContentView(myGraphics);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

}
