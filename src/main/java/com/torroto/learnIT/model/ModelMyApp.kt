package com.torroto.learnIT.model

import com.torroto.LearnIT.R

import java.io.Serializable

class ModelMyApp : Serializable {
    var appName: String = ""
    var appUrl: String = ""
    var appIcon: Int = R.drawable.ic_journal_if

    // the setter form that OtherAppsFragment calls, under JVM names clear of the properties' setters
    @JvmName("putAppName")
    fun setAppName(appName: String) {
        this.appName = appName
    }

    @JvmName("putAppUrl")
    fun setAppUrl(appUrl: String) {
        this.appUrl = appUrl
    }

    @JvmName("putAppIcon")
    fun setAppIcon(appIcon: Int) {
        this.appIcon = appIcon
    }
}
