/*
 * Shows one image, passed as a URL in the intent, in a zoomable PhotoView that fills the screen,
 * with a back button that closes the screen.
 */
package app.eltadex.royalvas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen zoomable view of the "img" URL. It finishes when the intent has no extras.
 */
public class ActFullImage extends BaseActivity {
    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.photoview)
    PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fullimage);
        ButterKnife.bind(this);

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        // The "img" extra is a URL; Glide loads it in the background and binds the request to this
        // activity's lifecycle.
        if (extras != null) {
            Glide.with(this).load(extras.getString("img")).into(photoView);
        } else {
            // With no extras at all there is nothing to show, so the screen closes at once.
            finish();
        }
    }
}
