/*
 * Stores the application object in a static context when it is created, and hands out the default
 * bold typeface.
 */
package com.torroto.learnIT.custom

import android.app.Application
import android.content.Context
import android.graphics.Typeface

class AppControl : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context

        fun setBoldFont(): Typeface = Typeface.DEFAULT_BOLD
    }
}
