// Stand-in for Credential Manager's Play services provider (androidx.credentials:credentials-play-services-auth,
// androidx.credentials.playservices.CredentialProviderPlayServicesImpl), which answers through Google
// Play services, which the host doesn't have. The served Credential Manager (androidx.credentials)
// finds it, as on a device without the framework's credential service, by the service meta-data in
// the AndroidManifest.xml beside this file. Sign-in with Google only: the Google account signed in
// on this device is [account] (a test may switch it, or set null for none); a request with a
// GetGoogleIdOption gets its ID token credential (the token the app's server looks the account up by).
package androidx.credentials.playservices

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.concurrent.Executor

class CredentialProviderPlayServicesImpl(context: Context) : CredentialProvider {

    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        val credential = account?.takeIf { request.credentialOptions.any { it is GetGoogleIdOption } }
        executor.execute {
            if (credential != null) callback.onResult(GetCredentialResponse(credential))
            else callback.onError(NoCredentialException("No Google account signed in"))
        }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) = executor.execute { callback.onError(CreateCredentialUnsupportedException("Sign-in only")) }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) = executor.execute { callback.onResult(null) }

    companion object {
        /** The Google account signed in on this device, as its ID token credential. */
        var account: GoogleIdTokenCredential? = GoogleIdTokenCredential.Builder()
            .setId("google.user@example.test").setIdToken("google-token-1").setDisplayName("Google User").build()
    }
}
