/* Stand-in for the Google Mobile Ads SDK (not served here): a request carries nothing. */
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
