/* Stand-in for the YouTube Android player API (a device-side host, not served here). */
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
