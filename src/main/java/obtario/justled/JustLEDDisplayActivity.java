/*
 * Shows a full-screen layout whose surface view is paused and resumed with the activity, and
 * finishes on a click. DisplayConfig.autoStart picks landscape or portrait. When
 * DisplayConfig.landscape is not true, onCreate creates and loads an interstitial that is reloaded
 * after each close, and a click count kept in the "Settings" preferences decides when one is
 * shown. onSurfaceViewClick tests the same flag before touching adInterstitial, because the field
 * is left unset when the flag is true.
 */
package obtario.justled;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;

public class JustLEDDisplayActivity extends Activity {

    com.google.android.gms.ads.InterstitialAd adInterstitial;
    private JustLEDDisplaySurfaceView surfaceView;
    private int adCount = 0;

    private void loadAd()
    {
        // Devices listed with addTestDevice are served test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("BEA07F4B3EC10D0B93DBDAD2DE3B7207")
                .addTestDevice("3EA5A472D9157C8081DF6284765E6949")
                .addTestDevice("E312A5C409A3422A4262E5DF7CD450AA")
                .addTestDevice("96DE5C5CF17BDB3F6FA79E16D6DC9F5C")
                .build();

        adInterstitial.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DisplayConfig.autoStart)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Has to come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_just_leddisplay);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode hides both the status bar and the navigation bar and brings
            // them back only briefly after a swipe. Before KitKat, FLAG_FULLSCREEN hides only the
            // status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        surfaceView = findViewById(R.id.surfaceView);

        SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Read from preferences so that clicks from earlier launches still count toward the next
        // ad.
        adCount = sharedPreferences.getInt("AdCount", 0);
        if (DisplayConfig.landscape == true) return;

        adInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        loadAd();
        // Each time an ad is closed, a fresh request is loaded, so later clicks have an ad to show.
        adInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
    }

    @Override
    protected void onPause() {
        surfaceView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        surfaceView.resume();
        super.onResume();
    }

    public void onSurfaceViewClick(View view)
    {
        if (DisplayConfig.landscape != true)
        {
            SharedPreferences sharedPreferences = getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            adCount++;
            // The count is raised before this test, so the sixth click is the first that can show
            // an ad. If isLoaded() is false, the count keeps growing and the next click tries
            // again. It resets to 0 only after show().
            if (adCount > 5) {
                if (adInterstitial.isLoaded()) {
                    adCount = 0;
                    adInterstitial.show();
                }
            }
            // The count is saved whether or not an ad showed. apply() writes asynchronously, so
            // finish() does not wait for the disk write.
            editor.putInt("AdCount", adCount);
            editor.apply();
        }
        // Runs on every click in both modes, after any show() call.
        finish();
    }

}
