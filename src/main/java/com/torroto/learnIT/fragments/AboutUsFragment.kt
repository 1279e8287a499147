/*
 * Shows an about screen: the view is inflated, a banner ad is loaded through Utils, a text view is
 * filled with HTML text built from Constant values, and a back button removes the fragment. Two
 * strings handed to newInstance travel in the arguments bundle and are read back in onCreate. The
 * lateinit view fields are only assigned in onCreateView, so reading them before the view exists
 * throws.
 */
package com.torroto.learnIT.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.ads.AdView
import com.torroto.LearnIT.R
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.custom.rippleview.RippleImageView
import com.torroto.learnIT.utils.Utils

/**
 * Keys under which newInstance stores the two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AboutUsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null

    lateinit var viewaboutUs:View
    lateinit var aboutus:TextView
    lateinit var mContext:Context
    lateinit var adview:AdView
    lateinit var fragment:Fragment
    lateinit var back_button:RippleImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is created without newInstance, arguments is null and both params stay
        // null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        viewaboutUs=inflater.inflate(R.layout.fragment_about_us, container, false)
        mContext=viewaboutUs.context
        // Keeps this fragment in a field so the anonymous click listener can pass it to remove.
        fragment=this
        aboutus=viewaboutUs.findViewById<TextView>(R.id.tvAboutUs_custom)
        adview=viewaboutUs.findViewById<AdView>(R.id.adView_aboutus)
        Utils.loadBannerAd(adview)
        // The fromHtml overload that takes a mode flag exists only from API 24 (N); older devices
        // fall back to the single-argument form with near-identical markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            aboutus.text = Html.fromHtml(
                "Learn IT is a Mobile and Tablet App for Android and iOS devices, developed by <u> <font color='#F44336'><a href='http://google." +
                        "com'>Sample Labs Ltd, USA.</a></font></u><br><br>Learn IT app retrieves data from youtube to display in this application" +
                        ".<br><br>Copyright " + Constant.COPYRIGHTS + " 2014-" +Constant.CURRENT_YEAR +" Sample Labs Ltd, USA.<br>All rights reserved. "
                , Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            aboutus.text = Html.fromHtml(
                "Learn IT is a Mobile and Tablet App for Android and iOS devices, developed by <u><font color='#F44336'> <a href='http://google." +
                        "com'>Sample Labs Ltd, USA.</a></font></u><br><br>Learn IT app retrieves data from youtube to display in this application" +
                        ".<br><br>Copyright " + Constant.COPYRIGHTS + " 2014-" +Constant.CURRENT_YEAR +" Sample Labs Ltd, USA.<br>All rights reserved. "
            )
        }

        back_button=viewaboutUs.findViewById<RippleImageView>(R.id.ivBack_about_us)
        // Remove this fragment and return to the previous entry on the back stack
        back_button.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The host must be an AppCompatActivity, because context is cast to it directly.
                val manager=(context as AppCompatActivity).supportFragmentManager
                val transaction=manager.beginTransaction().remove(fragment);
                // commit schedules the removal rather than running it at once, and popBackStack is
                // likewise queued, so both take effect after the click returns.
                transaction.commit();
                manager.popBackStack()
            }
        })
        return viewaboutUs
    }

    fun onButtonPressed(uri: Uri) {
        // Forwards the Uri to the host callback; when listener is null the call does nothing.
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host callback so the fragment holds no reference to an activity it has left.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Lets Java code call AboutUsFragment.newInstance without going through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            AboutUsFragment().apply {
                // The framework keeps the arguments bundle when it recreates the fragment, so
                // onCreate can read the same values again.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
