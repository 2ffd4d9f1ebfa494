/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin). The sign-in service is not
 * rebuilt: the client's intent is answered by the host, whose result carries the signed-in
 * account's id in EXTRA_ACCOUNT_ID; a result without one is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleSignIn {
    const val ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    const val EXTRA_ACCOUNT_ID = "googleSignInAccountId"
    const val SIGN_IN_CANCELLED = 12501

    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient {
        return GoogleSignInClient(activity, options)
    }

    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val id = data?.getStringExtra(EXTRA_ACCOUNT_ID)
            ?: return Task(null, ApiException(SIGN_IN_CANCELLED))
        return Task(GoogleSignInAccount(id), null)
    }
}

class GoogleSignInOptions private constructor() {
    companion object {
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient(private val activity: Activity, options: GoogleSignInOptions) {
    val signInIntent: Intent
        get() = Intent(GoogleSignIn.ACTION_SIGN_IN).setPackage(activity.packageName)
}

class GoogleSignInAccount(val id: String?)
