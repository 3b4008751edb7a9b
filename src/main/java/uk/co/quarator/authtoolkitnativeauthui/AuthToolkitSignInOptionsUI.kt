package uk.co.quarator.authtoolkitnativeauthui

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.reader.NativeSignInError
import kotlinx.coroutines.flow.StateFlow
import uk.co.quarator.maf.R

/**
 * The native sign-in form: name, password and a sign-in button that hands both to signIn, with the
 * view model's error under the fields while one is present. (The first commit's screen, app/reader
 * and app/authui, is Compose compiler output on classes that exist nowhere; this is the plain form
 * in its place, with the labels of its AuthFormContent.)
 */
@Composable
fun AuthToolkitSignInOptionsUI(
    signIn: (Activity, Pair<String, String>) -> Unit,
    errorState: StateFlow<NativeSignInError>,
    navController: NavController,
    isTallScreen: Boolean,
    isWideScreen: Boolean,
) {
    val activity = LocalContext.current as Activity
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val error by errorState.collectAsState()
    Column(Modifier.padding(if (isTallScreen || isWideScreen) 32.dp else 16.dp)) {
        TextField(username, { username = it }, label = { Text(stringResource(R.string.authtoolkit_email_or_username)) })
        TextField(password, { password = it }, label = { Text(stringResource(R.string.authtoolkit_password)) },
            visualTransformation = PasswordVisualTransformation())
        if (error.errorPresent) {
            // type 1: a field left empty; type 2: the sign-in refused, in the service's words if it gave any
            Text(error.message.takeIf { error.type == 2 }
                ?: stringResource(if (error.type == 1) R.string.authtoolkit_native_signin_empty_error else R.string.authtoolkit_native_signin_failed_error),
                color = MaterialTheme.colors.error)
        }
        Button({ signIn(activity, username to password) }) { Text(stringResource(R.string.authtoolkit_signin)) }
    }
}
