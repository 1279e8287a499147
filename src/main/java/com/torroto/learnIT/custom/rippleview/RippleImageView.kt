package com.torroto.learnIT.custom.rippleview

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * The image buttons of the screens
 */
class RippleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
