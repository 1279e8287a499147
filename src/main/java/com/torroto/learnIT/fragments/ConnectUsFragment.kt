/*
 * Builds a contact screen whose icons and labels either stack another screen into the
 * frame_connect_us container, open a web page, or show a contact form that is checked and then
 * posted. onCreateView inflates the layout first and stores it in viewConnectUs. It then stores
 * mContext and calls init, which reads every child view from viewConnectUs and attaches the click
 * handlers. In the contact form, the send button checks each field in a fixed order. It then hands
 * the data to PostEmail with a callback that turns the result into a toast through mContext.
 */
package com.torroto.learnIT.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdView
import com.torroto.LearnIT.R
import com.torroto.learnIT.interfaces.EmailCallback
import com.torroto.learnIT.rest.PostEmail
import com.torroto.learnIT.utils.Utils

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [ConnectUsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ConnectUsFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; reading it or any other lateinit view field before
     * onCreateView runs throws UninitializedPropertyAccessException.
     */
    lateinit var viewConnectUs: View
    /**
     * Context of the inflated view, used later by the email dialog and by the toasts in the post
     * callback.
     */
    lateinit var mContext: Context
    lateinit var facebook: ImageView
    lateinit var twitter: ImageView
    lateinit var linkid: ImageView
    lateinit var email: ImageView
    lateinit var about_us: ImageView
    lateinit var otherapps: ImageView
    lateinit var adview: AdView
    lateinit var otherapps_txt: TextView
    lateinit var about_us_txt: TextView
    /**
     * Filled from the fragment arguments in onCreate; stays null when the fragment has no
     * arguments or the key is absent.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Cleared in onDetach; onButtonPressed reaches it only while it is non-null.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built with the plain constructor rather than
        // newInstance, so both params then keep their null defaults.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        viewConnectUs = inflater.inflate(R.layout.fragment_connect_us, container, false)
        // Assigned before init because the handlers wired there read mContext when they run.
        mContext = viewConnectUs.context
        init()
        adview = viewConnectUs.findViewById(R.id.adView_connectus)
        Utils.loadBannerAd(adview)
        return viewConnectUs
    }

    /**
     * Must run only after viewConnectUs is assigned. The About Us icon and its label get identical
     * handlers, and so do the Other Apps icon and its label, so each pair opens the same screen.
     */
    fun init() {
        facebook = viewConnectUs.findViewById(R.id.iv_facebook)
        linkid = viewConnectUs.findViewById(R.id.iv_linkid)
        twitter = viewConnectUs.findViewById(R.id.iv_twitter)
        email = viewConnectUs.findViewById(R.id.iv_email)
        about_us = viewConnectUs.findViewById(R.id.iv_remove_about_us)
        otherapps = viewConnectUs.findViewById(R.id.iv_remove_other_apps)

        otherapps_txt = viewConnectUs.findViewById(R.id.txt_other_apps)
        about_us_txt = viewConnectUs.findViewById(R.id.txt_about_us)

        about_us.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // add stacks AboutUsFragment over whatever frame_connect_us already shows, and
                // addToBackStack(null) lets Back remove it again. The cast throws
                // ClassCastException if the host is not an AppCompatActivity.
                val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                transaction.add(R.id.frame_connect_us, AboutUsFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        })

        about_us_txt.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                transaction.add(R.id.frame_connect_us, AboutUsFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        })

        otherapps.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Same transaction as the About Us handlers, with OtherAppsFragment as the stacked
                // screen.
                val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                transaction.add(R.id.frame_connect_us, OtherAppsFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }
        })

        otherapps_txt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val transaction = (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                transaction.add(R.id.frame_connect_us, OtherAppsFragment())
                transaction.addToBackStack(null)
                transaction.commit()
            }

        })

        facebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ACTION_VIEW with an https Uri lets any installed app that handles web links open
                // the page; startActivity throws ActivityNotFoundException if no such app exists.
                val myWebLink = Intent(Intent.ACTION_VIEW)
                myWebLink.data = Uri.parse("https://facebook.com/n/?examplecompany")
                startActivity(myWebLink)

            }

        })
        twitter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val myWebLink = Intent(Intent.ACTION_VIEW)
                myWebLink.data = Uri.parse("https://twitter.com/examplecompany")
                startActivity(myWebLink)
            }

        })
        linkid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val myWebLink = Intent(Intent.ACTION_VIEW)
                myWebLink.data = Uri.parse("https://www.linkedin.com/company/examplecompany")
                startActivity(myWebLink)
            }

        })

        email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // tells the result of the post
                val emailCallback = object : EmailCallback {
                    // Called by PostEmail with the outcome; isSuccess selects which of the two
                    // toasts is shown.
                    override fun responseResult(isSuccess: Boolean) {
                        if (isSuccess) {
                            Toast.makeText(
                                mContext,
                                "Email semd Successfully",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(mContext, "Something wrong,Please try again", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // A fresh dialog is built on every tap of the email icon, so its fields start from
                // the layout's defaults each time.
                val dialog = Dialog(mContext)
                dialog.setContentView(R.layout.dialog_layout)
                dialog.show()
                // A transparent window background leaves only the drawing of dialog_layout
                // visible.
                dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                val et_name: TextView = dialog.findViewById(R.id.et_email_name)
                val et_email: TextView = dialog.findViewById(R.id.et_email_email)
                val et_msg: TextView = dialog.findViewById(R.id.et_email_meassage)
                val button: TextView = dialog.findViewById(R.id.btn_email_Send)
                // The checks run in order and stop at the first one that fails, so each tap shows
                // at most one toast. For example, an empty name combined with a bad email shows
                // only the name prompt.
                button.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val name: String = et_name.text.toString()
                        val email: String = et_email.text.toString()
                        val msg: String = et_msg.text.toString()
                        if (name.length == 0) {
                            Toast.makeText(
                                dialog.context,
                                "Please Enter Name",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (email.length == 0) {
                            Toast.makeText(
                                dialog.context,
                                "Please Enter Email",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (!Utils.isValidEmail(email)) {
                            Toast.makeText(
                                dialog.context,
                                "Please Enter Valid Email",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (Utils.getWordCount(msg) < 10) {
                            // Reached when Utils.getWordCount returns less than 10. A message
                            // counted as 9 words is rejected, while one counted as 10 passes on to
                            // the connectivity check.
                            Toast.makeText(
                                dialog.context,
                                "Minimum 10 Words Is Required",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if (Utils.isOnline(dialog.context)) {
                            // Posts only when Utils.isOnline returns true; otherwise the tap ends
                            // with no toast. This handler never dismisses the dialog, so it stays
                            // open after sending.
                            PostEmail(dialog.context, name, email, msg, emailCallback)
                        }
                    }

                })
            }

        })


    }

    /**
     * Passes uri to the host listener and does nothing while listener is null.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps onButtonPressed from calling into a host the fragment is no
        // longer attached to.
        listener = null
    }

    /**
     * Lets this fragment communicate an interaction to its host.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ConnectUsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ConnectUsFragment().apply {
                // The values go into the arguments Bundle, which onCreate reads back, so they are
                // available again when the system recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
