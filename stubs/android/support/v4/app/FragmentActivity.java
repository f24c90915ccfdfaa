// Stand-in for the support library's FragmentActivity: a platform Activity whose support
// fragment manager wraps the platform one.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	/**
	 * Each call builds a new wrapper here, while the support library returns the same manager
	 * every time.
	 */
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
