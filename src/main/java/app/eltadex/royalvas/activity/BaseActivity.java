/*
 * Shared base for activities in this package. It wraps each activity's base context with
 * Calligraphy so its font handling reaches inflated views. It keeps a self-reference and a
 * destroyed flag for subclasses, and offers two click handlers that both trigger the back action.
 */
package app.eltadex.royalvas.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    public void btnBack(View v) {
        onBackPressed();
    }

    protected boolean destroyed = false;

    public void back(View view) {
        onBackPressed();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only after super.onDestroy returns, so code that runs earlier in teardown still
        // reads false.
        destroyed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
