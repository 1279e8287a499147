package com.torroto.learnIT.model

import com.torroto.LearnIT.R

import java.io.Serializable

class ModelMyApp : Serializable {
    var appName: String = ""
    var appUrl: String = ""
    var appIcon: Int = R.drawable.ic_journal_if
}
