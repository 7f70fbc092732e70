// Stand-in for androidx.appcompat's AppCompatActivity, which Maven can't resolve here:
// a plain Activity, from which MainActivity inherits all it calls.
package androidx.appcompat.app

import android.app.Activity

/**
 * Unlike AppCompatActivity, no AppCompat theme check.
 */
open class AppCompatActivity : Activity()
