/*
 * Previews a chosen local video, with tap-to-pause and tap-to-resume and buttons to continue or go
 * back. initView resolves the item's content Uri to a file path once. It then uses that path both
 * as the player's data source and as the play and cover Uri given to a SmallVideoCtroller. The
 * player view is registered as an observer of this activity's lifecycle. Next passes the item to
 * backCamerar and closes through finishAll and finish.
 */
package com.galmeto.imglist.album

import android.net.Uri
import android.os.Parcel
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.fenrinor.player.video.LifecycleVideoView
import com.quararen.matisse.internal.entity.Album
import com.quararen.matisse.internal.entity.Item
import com.quararen.matisse.internal.ui.customized.BaseVideoPreActivity
import com.quararen.matisse.internal.utils.PathUtils
import com.galmeto.base.bean.PlayAble
import com.galmeto.base.videolsit.SmallVideoCtroller
import com.galmeto.imglist.R

class VideoPreViewActivity : BaseVideoPreActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_pre_view
    }

    override fun initView(album: Album?, item: Item) {

        // A tap on the container pauses the player while it plays. Otherwise it resumes it when it
        // can resume.
        findViewById<ConstraintLayout>(R.id.clPreViewCotainer).setOnClickListener {

            if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer)  != null && findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!.isPlaying()) {

                findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!.pause()

            } else {

                if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer)  != null && findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!.canResume()) {
                    findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!.resume()
                }
            }
        }

        // The path is resolved once and captured by the PlayAble below, so the play source, play
        // Uri and cover all point at the same file.
        val path: String =
            PathUtils.getPath(
                this,
                item!!.getContentUri()
            )
        // The player view is cast to LifecycleObserver and added to this activity's lifecycle, so
        // it receives the activity's lifecycle events.
        lifecycle.addObserver(findViewById<LifecycleVideoView>(R.id.mVideoPlayer) as LifecycleObserver)
        findViewById<com.fenrinor.player.video.LifecycleVideoView>(R.id.mVideoPlayer).setDataSource(Uri.parse(path), null, true)
        findViewById<LifecycleVideoView>(R.id.mVideoPlayer)!!.setController(SmallVideoCtroller(this).apply {
            // describeContents returns 0 and writeToParcel writes nothing. This object is used
            // only through its two getters.
            convet(object : PlayAble {
                override fun getPlayUrl(): Uri {
                    return Uri.parse(path)
                }

                override fun getVideoCover(): Uri {
                    return Uri.parse(path)
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel?, flags: Int) {
                }
            })
        })

        // Next first hands the item to backCamerar, then calls finishAll, then finishes this
        // activity.
        findViewById<TextView>(R.id.tvNext).setOnClickListener{
            backCamerar(item)
            finishAll()
            finish()
        }

        // Back goes through onBackPressed, so it does not call backCamerar.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener{
            onBackPressed()
        }
    }


}
