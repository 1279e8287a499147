/*
 * Plays one YouTube video inside a YouTubeBaseActivity and lets the user step to a neighbouring
 * video, toggle it as a favourite, or leave for other screens. The video, its optional previous
 * and next neighbours and a toolbar label all arrive as intent extras read in initDefine. The id
 * of the playing video lives in the shared Constant.VIDEOID, which the player, the favourite icon
 * and the favourite toggle all read. It must be set before youTubePlayerView.initialize, because
 * the player cues whatever id is there when onInitializationSuccess runs. Switching videos cues
 * the existing player when initialization succeeded, or initializes again otherwise.
 */
package com.torroto.learnIT.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.CardView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.torroto.LearnIT.R
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.rippleview.RippleImageView
import com.torroto.learnIT.interfaces.VideoPlayer
import com.torroto.learnIT.model.ModelVideo
import com.torroto.learnIT.utils.Utils
import com.zenlavex.videosongs.video.play.databases.DbHelper

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Implementing VideoPlayer lets other code switch the playing video through setVideoPlayer.
 */
class VideoPlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, VideoPlayer {
    lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * Assigned only in onInitializationSuccess; reading it earlier throws, which is why callers
     * check isInitializeSuccess first.
     */
    private lateinit var youTubePlayer: YouTubePlayer
    var videoTitle = ""
    /**
     * Stays the default model unless the matching intent extra is present; its videoId decides
     * whether the neighbour card shows.
     */
    private var modelVideoPrev= ModelVideo()
    private var modelVideoNext= ModelVideo()
    var CATEGORY = ""
    var CATEGORY_TYPE = ""
    lateinit var dbHelper: DbHelper
    /**
     * The current video, stored whole by onClickFavorite when added to favourites, and replaced
     * whenever a neighbour card or setVideoPlayer switches videos.
     */
    lateinit var modelVideo :ModelVideo
    lateinit var video_name: TextView
    /**
     * Becomes true only after an un-restored successful initialization and false after a failure,
     * so the next switch calls initialize again instead of cueVideo.
     */
    var isInitializeSuccess = false
    lateinit var context: Context
    lateinit var tvCategory_toolbar_video_player: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        video_name = findViewById(R.id.txt_video_plyername)
        tvCategory_toolbar_video_player = findViewById(R.id.tvCategory_toolbar_video_player)
        // A null family keeps the view's current typeface and only applies the bold style.
        tvCategory_toolbar_video_player.setTypeface(null, Typeface.BOLD)
        context = this
        // dbHelper has to exist before initDefine runs, because initDefine calls setFavorite,
        // which queries it.
        dbHelper = DbHelper(context)
        initDefine()
        val adView: AdView = findViewById(R.id.adView)
        Utils.loadBannerAd(adView)
    }

    private fun initDefine() {
        youTubePlayerView = findViewById(R.id.youTubePlayerView)
        val ivBack: RippleImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickBack()
            }
        })
        val btnFavorite: RippleImageView = findViewById(R.id.btnFavorite)
        btnFavorite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickFavorite()
            }
        })
        val llHome: LinearLayout = findViewById(R.id.llHome)
        llHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickHome()
            }
        })
        val llFavorite: LinearLayout = findViewById(R.id.llFavorite)
        llFavorite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickFavoriteActivity()
            }
        })
        val llConnectUs: LinearLayout = findViewById(R.id.llConnectUs)
        llConnectUs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onClickConnectUs()
            }
        })
        CATEGORY = intent.getStringExtra(Constant.KEY_CATEGORY)
        if (intent.getStringExtra("category_type") != null) {
            CATEGORY_TYPE = intent.getStringExtra("category_type")
        }
        // Picks the toolbar label: a missing or unrecognised "famous" extra shows newest, while
        // the two table constants map to popular and mostrated.
        if (intent.getStringExtra("famous") == null) {
            tvCategory_toolbar_video_player.setText(R.string.newest)
        } else if (intent.getStringExtra("famous") == Constant.TABLE_MOST_VIEW) {
            tvCategory_toolbar_video_player.setText(R.string.popular)
        } else if (intent.getStringExtra("famous") == Constant.TABLE_MOST_RATED) {
            tvCategory_toolbar_video_player.setText(R.string.mostrated)
        } else {
            tvCategory_toolbar_video_player.setText(R.string.newest)
        }
        // The "VideoModel" extra is required; the cast fails if it is absent.
        modelVideo = intent.getSerializableExtra("VideoModel") as ModelVideo
        if (intent.hasExtra("VideoModelPrev")) {
            modelVideoPrev = intent.getSerializableExtra("VideoModelPrev") as ModelVideo
        }
        if (intent.hasExtra("VideoModelNext")) {
            modelVideoNext = intent.getSerializableExtra("VideoModelNext") as ModelVideo
        }
        val ivVideoPrev: AppCompatImageView = findViewById(R.id.ivVideoPrev)
        // An empty videoId hides the previous card with GONE, which also frees its space in the
        // layout.
        if (modelVideoPrev.videoId != "") {
            Glide.with(context).load(modelVideoPrev.videoThumbHigh).into(ivVideoPrev)
            val tvVideoTitlePrev: TextView = findViewById(R.id.tvVideoTitlePrev)
            tvVideoTitlePrev.setText(modelVideoPrev.videoTitle)
            val cardPrev: CardView = findViewById(R.id.cardPrev)
            cardPrev.setVisibility(View.VISIBLE)
        } else {
            val cardPrev: CardView = findViewById(R.id.cardPrev)
            cardPrev.setVisibility(View.GONE)
        }
        val ivVideoNext: AppCompatImageView = findViewById(R.id.ivVideoNext)
        if (modelVideoNext.videoId != "") {
            Glide.with(context).load(modelVideoNext.videoThumbHigh).into(ivVideoNext)
            val tvVideoTitleNext: TextView = findViewById(R.id.tvVideoTitleNext)
            tvVideoTitleNext.setText(modelVideoNext.videoTitle)
            val cardNext: CardView = findViewById(R.id.cardNext)
            cardNext.setVisibility(View.VISIBLE)
        } else {
            val cardNext: CardView = findViewById(R.id.cardNext)
            // The next card uses INVISIBLE instead, so it keeps its space in the layout.
            cardNext.setVisibility(View.INVISIBLE)
        }
        // Set before the initialize call below so the player cues this video once initialization
        // succeeds.
        Constant.VIDEOID = modelVideo.videoId
        videoTitle = modelVideo.videoTitle
        video_name.setText(videoTitle)
        youTubePlayerView.initialize(Constant.API_KEY, this)
        setFavorite()
        // Switches to the previous video: the shared id and modelVideo change first, then the
        // title and player, and setFavorite refreshes the heart for the new id. The neighbour
        // models are not changed, so clicking again cues the same video.
        findViewById<CardView>(R.id.cardPrev).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Utils.onClickButton()
                Constant.VIDEOID = modelVideoPrev.videoId
                modelVideo = modelVideoPrev
                if (Constant.VIDEOID == null) {
                    Constant.VIDEOID = ""
                    Toast.makeText(context, "This video is not available", Toast.LENGTH_SHORT).show()
                } else {
                    videoTitle = modelVideoPrev.videoTitle
                    video_name.setText(videoTitle)
                    if (isInitializeSuccess) {
                        youTubePlayer.cueVideo(Constant.VIDEOID)
                    } else {
                        // this@VideoPlayerActivity passes the activity as listener; a plain this
                        // here would be the click listener object.
                        youTubePlayerView.initialize(Constant.API_KEY, this@VideoPlayerActivity)
                    }
                }
                setFavorite()
            }
        })
        // Same steps as the previous-card handler, using modelVideoNext.
        findViewById<CardView>(R.id.cardNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                Utils.onClickButton()
                Constant.VIDEOID = modelVideoNext.videoId
                modelVideo = modelVideoNext
                if (Constant.VIDEOID == null) {
                    Constant.VIDEOID = ""
                    Toast.makeText(context, "This video is not available", Toast.LENGTH_SHORT).show()
                } else {
                    videoTitle = modelVideoNext.videoTitle
                    video_name.setText(videoTitle)
                    if (isInitializeSuccess) {
                        youTubePlayer.cueVideo(Constant.VIDEOID)
                    } else {
                        youTubePlayerView.initialize(Constant.API_KEY, this@VideoPlayerActivity)
                    }
                }
                setFavorite()
            }
        })
    }

    private fun setFavorite() {
        // With an empty id the icon is left as it was.
        if (Constant.VIDEOID != "") {
            if (dbHelper.isFavouriteOrNot(Constant.VIDEOID)) {
                findViewById<RippleImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_favourited)
            } else {
                findViewById<RippleImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_heart)
            }
        }
    }

    /**
     * When wasRestored is true the player restored its own state, so nothing is cued and neither
     * the flag nor the player field is updated here.
     */
    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        if (!wasRestored) {
            isInitializeSuccess = true
            // Asserts a non-null player; a null one would throw here.
            youTubePlayer = player!!
            youTubePlayer.cueVideo(Constant.VIDEOID)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        isInitializeSuccess = false
        Toast.makeText(this, "Failed to Initialize!", Toast.LENGTH_LONG).show()
    }

    /**
     * Entry point for other code through the VideoPlayer interface; follows the same steps as the
     * card handlers, with the activity passed directly to initialize.
     */
    override fun setVideoPlayer(video: ModelVideo) {
        Constant.VIDEOID = video.videoId
        modelVideo = video
        if (Constant.VIDEOID == null) {
            Constant.VIDEOID = ""
            Toast.makeText(context, "This video is not available", Toast.LENGTH_SHORT).show()
        } else {
            videoTitle = video.videoTitle
            video_name.setText(videoTitle)
            if (isInitializeSuccess) {
                youTubePlayer.cueVideo(Constant.VIDEOID)
            } else {
                youTubePlayerView.initialize(Constant.API_KEY, this)
            }
        }
        setFavorite()
    }

    /**
     * Toggles the current video's favourite state: inserts the whole modelVideo when absent and
     * removes by id when present. The icon is updated here directly rather than through
     * setFavorite.
     */
    private fun onClickFavorite() {
        if (Constant.VIDEOID != "") {
            Utils.onClickButton()
            if (!dbHelper.isFavouriteOrNot(Constant.VIDEOID)) {
                dbHelper.insertToFavorite(modelVideo)
                findViewById<RippleImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_favourited)
            } else {
                dbHelper.removeFromFavorite(Constant.VIDEOID)
                findViewById<RippleImageView>(R.id.btnFavorite).setImageResource(R.drawable.ic_heart)
            }
        } else {
            Toast.makeText(context, "This video is not available", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onClickBack() {
        Utils.onClickButton()
        finish()
    }

    /**
     * Home and the favourites screen finish this activity after starting the target, while
     * onClickConnectUs leaves it on the back stack so Back returns to the player.
     */
    private fun onClickHome() {
        Utils.onClickButton()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun onClickFavoriteActivity() {
        Utils.onClickButton()
        startActivity(Intent(this, FavoriteActivity::class.java))
        finish()
    }

    fun onClickConnectUs() {
        Utils.onClickButton()
        startActivity(Intent(this, CustomConnectUsActivity::class.java))
    }

    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its font
     * handling; the framework calls this before onCreate.
     */
    protected override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }
}
