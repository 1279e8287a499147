/*
 * Sends a feedback message as a JSON POST with Volley as soon as it is constructed, and reports
 * the outcome through an EmailCallback. The init block shows a non-cancelable spinner first and
 * then calls postEmail, which builds the body and queues the request on a new queue; either
 * listener then stops the queue, dismisses the dialog and calls responseResult.
 */
package com.torroto.learnIT.rest

import android.app.ProgressDialog
import android.content.Context

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.torroto.LearnIT.R
import com.torroto.learnIT.constant.Constant
import com.torroto.learnIT.interfaces.EmailCallback

import org.json.JSONObject

class PostEmail constructor(var context: Context,var name: String, var email: String, var message: String, var emailCallback:EmailCallback) {

    /**
     * Set in setProgressDialog before the request is queued, so both listeners can read it.
     */
    lateinit var progressDialog: ProgressDialog

    /**
     * send data to feedback api
     */
    private fun postEmail() {

        val queue = Volley.newRequestQueue(context)
        val jsonBody = JSONObject()
        // A failure while filling the body is only printed; the request is still sent with the
        // fields added so far.
        try {
            jsonBody.put("Name", name)
            jsonBody.put("Email", email)
            jsonBody.put("Comments", message)
            jsonBody.put("CompanyId", "YOUR_COMPANY_ID")
            jsonBody.put(
                "AppName",
                context.resources.getString(R.string.app_name)
            )
            jsonBody.put("PhoneType", "Android")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val jsonRequest: JsonObjectRequest =
            object : JsonObjectRequest(Request.Method.POST, Constant.FEEDBACK_POST, jsonBody,
                Response.Listener { response ->
                    queue.stop()
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }
                    // The reply body is not read; any successful answer counts as true.
                    emailCallback.responseResult(true)
                },
                Response.ErrorListener { error ->
                    queue.stop()
                    if (progressDialog != null && progressDialog.isShowing) {
                        progressDialog.dismiss()
                    }

                    emailCallback.responseResult(false)
                }) {
                override fun getHeaders(): Map<String, String> {
                    val headers = HashMap<String, String>()
                    headers["Content-Type"] = "application/json"
                    return headers
                }
            }

        // One attempt with a 25000 ms timeout and no retries, so a slow server yields
        // responseResult(false) after about 25 seconds.
        jsonRequest.setRetryPolicy(
            DefaultRetryPolicy(
                25000,
                0,
                1.0f
            )
        )

        queue.add(jsonRequest)
    }

    /**
     * set progress dialog
     */
    private fun setProgressDialog() {
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Please Wait...")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    /**
     * The dialog must be created before postEmail queues the request, since the listeners read the
     * lateinit property.
     */
    init {
        setProgressDialog()
        postEmail()
    }
}
