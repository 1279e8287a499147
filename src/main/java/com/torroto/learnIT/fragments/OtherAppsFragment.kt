/*
 * Shows a searchable three-column grid of other apps, plus a banner ad and a back button that
 * removes this fragment. onCreateView inflates the layout, binds every view field and wires the
 * search open and close buttons. It then loads the ad and calls initArray, which builds a fixed
 * list of ModelMyApp entries and passes it to setRvMyAppAdapter. That method sets up the grid, the
 * adapter, a text watcher that forwards typed text to the adapter's filter, and per-item span
 * sizes. The lateinit view fields must all be assigned in onCreateView before initArray runs,
 * because the adapter setup reads them.
 */
package com.torroto.learnIT.fragments

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.gms.ads.AdView
import com.torroto.LearnIT.R
import com.torroto.learnIT.adapter.MyAppAdapter
import com.torroto.learnIT.custom.ItemOffsetDecoration
import com.torroto.learnIT.custom.rippleview.RippleImageView
import com.torroto.learnIT.model.ModelMyApp
import com.torroto.learnIT.utils.Utils

import java.util.ArrayList

/**
 * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
 * constants.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OtherAppsFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    lateinit var recyclerView: RecyclerView
    lateinit var myAppAdapter: MyAppAdapter
    lateinit var mContext: Context
    lateinit var adview: AdView
    lateinit var other_apps_view: View
    lateinit var back_button: RippleImageView
    /**
     * Assigned this fragment in onCreateView so the back-button listener can remove it from the
     * fragment manager.
     */
    lateinit var fragment: Fragment
    lateinit var search_image: ImageView
    lateinit var search_text: EditText
    lateinit var close_search: ImageView
    lateinit var linearLayout: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built without newInstance, and then both params
        // stay null.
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
        other_apps_view = inflater.inflate(R.layout.fragment_other_apps, container, false)
        // Taken from the inflated view so the adapter and item decoration have a context once
        // initArray runs.
        mContext = other_apps_view.context
        recyclerView = other_apps_view.findViewById<RecyclerView>(R.id.rvMyApp_custom)
        adview = other_apps_view.findViewById<AdView>(R.id.adViewDeveloper_custom)
        search_image =
            other_apps_view.findViewById<ImageView>(R.id.iv_searchview_otherapps)
        search_text = other_apps_view.findViewById<EditText>(R.id.et_search_otherapps)
        linearLayout =
            other_apps_view.findViewById<LinearLayout>(R.id.ll_search_category_otherapps)
        close_search =
            other_apps_view.findViewById<ImageView>(R.id.iv_close_search_otherapps)
        // Opening search hides the search icon, shows the search bar, focuses the text field and
        // asks for the soft keyboard implicitly.
        search_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                search_text.requestFocus()
                search_image.visibility = View.GONE
                linearLayout.visibility = View.VISIBLE
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    search_text,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        })

        // Closing search reverses the opening: it restores the icon, hides the bar and dismisses
        // the keyboard using the text field's window token. The typed text is left in place, so
        // the grid keeps its current filter.
        close_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                search_image.visibility = View.VISIBLE
                linearLayout.visibility = View.GONE
                val imm =
                    activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(search_text.windowToken, 0)
            }
        })
        // Hands the bound AdView to Utils, which loads the banner.
        Utils.loadBannerAd(adview)
        // Must come after all the view lookups above. setRvMyAppAdapter uses recyclerView,
        // search_text and mContext, and reading an unassigned lateinit property throws
        // UninitializedPropertyAccessException.
        initArray()
        fragment = this
        back_button =
            other_apps_view.findViewById<RippleImageView>(R.id.ivBack_otherapps);
        // The host context is cast to AppCompatActivity to reach its supportFragmentManager, so a
        // host of any other type throws ClassCastException here.
        back_button.setOnClickListener(View.OnClickListener {
            val manager: FragmentManager =
                (context as AppCompatActivity).supportFragmentManager
            val fragmentTransaction: FragmentTransaction = manager.beginTransaction()
                .remove(fragment)
            fragmentTransaction.commit()
            // The pop is queued after the removal commit, and both run later on the main thread,
            // not at once.
            manager.popBackStack()
        })
        return other_apps_view
    }

    /**
     * Forwards the uri to listener. Nothing happens while listener is null.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Builds 17 entries, and their order here is the order they appear in the grid. The app
     * variable is given a fresh ModelMyApp before each entry. If one instance were reused, every
     * list slot would point to the same object and show the last values set.
     */
    private fun initArray() {
        var arrOfMyApp: ArrayList<ModelMyApp> = ArrayList<ModelMyApp>()

        var app = ModelMyApp()
        app.setAppName("Genes & Diseases")
        app.setAppIcon(R.drawable.ic_genesandiseases)
        app.setAppUrl("com.GnD")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Health Topics")
        app.setAppIcon(R.drawable.ic_health_topics)
        app.setAppUrl("com.healthtopics")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Journals DB")
        app.setAppIcon(R.drawable.ic_journal_db)
        app.setAppUrl("com.journalsdb")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("NIH RePORT Hub")
        app.setAppIcon(R.drawable.ic_nih_report_hub)
        app.setAppUrl("com.nihreporthub")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("PudMed Hub")
        app.setAppIcon(R.drawable.ic_pubmed_hub)
        app.setAppUrl("com.pubmedhub")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Gene Wiki")
        app.setAppIcon(R.drawable.ic_gene_wiki_icon)
        app.setAppUrl("com.genewiki")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("PubMed HUB TV")
        app.setAppIcon(R.drawable.ic_pubmed_hub)
        app.setAppUrl("com.torroto.pubmedhubtv")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("VRI Press")
        app.setAppIcon(R.drawable.ic_vri_press)
        app.setAppUrl("com.omelettesoft.vripress")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Med Wiki")
        app.setAppIcon(R.drawable.ic_med_wiki)
        app.setAppUrl("com.medwiki")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Journal IF")
        app.setAppIcon(R.drawable.ic_journal_if)
        app.setAppUrl("com.journalif")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Gene Networks")
        app.setAppIcon(R.drawable.ic_gene_network)
        app.setAppUrl("com.genenetworks")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("CrossRef Hub")
        app.setAppIcon(R.drawable.ic_cross_ref)
        app.setAppUrl("com.crossrefhub")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Drug Wiki")
        app.setAppIcon(R.drawable.ic_drug_wiki)
        app.setAppUrl("com.drugwiki")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("AGTV")
        app.setAppIcon(R.drawable.ic_agtv)
        app.setAppUrl("com.torroto.agtv")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Clinical Trials Hub")
        app.setAppIcon(R.drawable.ic_clinical_hub)
        app.setAppUrl("com.torroto.cthub")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Research Notes")
        app.setAppIcon(R.drawable.ic_research_notes)
        app.setAppUrl("com.torroto.researchNotes")
        arrOfMyApp.add(app)

        app = ModelMyApp()
        app.setAppName("Med Help")
        app.setAppIcon(R.drawable.ic_med_help)
        app.setAppUrl("com.torroto.medhelp")
        arrOfMyApp.add(app)

        // The finished list goes straight to the adapter; no copy is kept in this fragment.
        setRvMyAppAdapter(arrOfMyApp)
    }

    private fun setRvMyAppAdapter(arrOfMyApp: ArrayList<ModelMyApp>) {

        // Three spans per row. The span sizes set below decide how many items share a row.
        val manager = GridLayoutManager(context, 3)
        recyclerView.layoutManager = manager

        // Adds item spacing based on the sdp library's _2sdp dimension.
        val itemDecoration = ItemOffsetDecoration(mContext, com.intuit.sdp.R.dimen._2sdp)
        recyclerView.addItemDecoration(itemDecoration)

        myAppAdapter = MyAppAdapter(mContext, arrOfMyApp)
        recyclerView.adapter = myAppAdapter
        // On every keystroke the whole current text goes to the adapter's filter. For example,
        // typing "gen" filters on "gen", and deleting back to empty filters on "".
        search_text.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                myAppAdapter.filter.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }
        })

        // Asks the adapter for the view type at each position. A TV item spans all 3 columns and
        // gets a row to itself. A mobile item spans 1, so three mobile items fill a row. For
        // example, with 5 mobile items and then 1 TV item, the rows hold 3, then 2, then the TV
        // item alone.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (myAppAdapter.getItemViewType(position)) {
                    myAppAdapter.TV_APP_VIEW_TYPE -> return 3
                    myAppAdapter.MOBILE_APP_VIEW_TYPE -> return 1
                    else -> -1
                }

            }
        }

    }

    /**
     * Clears listener so this detached fragment holds no reference to its former host.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Builds the fragment with both strings stored in its arguments bundle. The framework keeps
     * that bundle across recreation, so onCreate can read the values back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            OtherAppsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
