/*
 * Plays one video full-screen in a JzvdStd player, with a fade transition in and out. onCreate
 * reads the cover image and the video URL from the "img" and "video" extras, starts playback and
 * loads the cover into the player's thumbnail. Without extras the screen closes. Back presses go
 * to the player first, and onPause releases all players.
 */
package app.eltadex.royalvas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.eltadex.royalvas.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JzvdStd;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;

public class ActFullVideo extends BaseActivity {
    @BindView(R.id.imgv_back)
    ImageView imgvBack;
    @BindView(R.id.videoplayer)
    JzvdStd videoplayer;

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Back leaves the screen only when Jzvd.backPress() returns false; otherwise the press is consumed.
     */
    @Override
    public void onBackPressed() {
        // Jzvd.backPress() gets the press first, for example to leave its own full-screen mode.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fullvideo);
        ButterKnife.bind(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        imgvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String img = extras.getString("img");
            String url = extras.getString("video");
            // Sets up the player in SCREEN_TINY mode with an empty title, then starts playback
            // right away.
            videoplayer.setUp(url, "", Jzvd.SCREEN_TINY);
            videoplayer.startVideo();
            Glide.with(activity).load(img).into(videoplayer.thumbImageView);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback whenever the screen leaves the foreground, not only when
        // it closes.
        Jzvd.releaseAllVideos();
        // Closing uses the same fade pair as opening.
        if (isFinishing())
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
