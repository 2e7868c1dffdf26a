/*
 * Offers either installing a downloaded update or leaving the app. The install button builds an
 * ACTION_VIEW intent for the package installer that points at eltadex.apk in getFilesDir(). How
 * the file is exposed depends on the Android version. The exit button finishes this activity and
 * every activity below it in the task that shares its affinity.
 */
package app.eltadex.royalvas.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import app.eltadex.royalvas.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shown after ActMain has downloaded the update to eltadex.apk in the app's own files:
 * btn_login installs it, btn_register leaves the app.
 */
public class ActUpdate extends BaseActivity {
    @BindView(R.id.btn_login)
    RelativeLayout btnUpdate;
    @BindView(R.id.btn_register)
    RelativeLayout btnExit;
    @BindView(R.id.Lbl_Version)
    TextView LblVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update);
        ButterKnife.bind(this);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must name the same file the download wrote; the path is rebuilt on each
                // click, so a newer download is picked up.
                File apk = new File(getFilesDir(), "eltadex.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match the provider declared in the manifest, and the
                    // provider's paths must cover getFilesDir(), or getUriForFile throws
                    // IllegalArgumentException.
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "app.eltadex.royalvas.provider", apk),
                            "application/vnd.android.package-archive");
                    // This grants the installer temporary read access to the content URI; without
                    // it the installer cannot open the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    // The installer reads the app's own file; only the app can write it.
                    apk.setReadable(true, false);
                    intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                }
                // If no app handles the install intent, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }
}
