package uk.co.quarator.authtoolkitnativeauthui

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * The native sign-in form: name, password and a sign-in button that hands both to signIn. (The
 * first commit's screen, app/reader and app/authui, is Compose compiler output on classes that
 * exist nowhere; this is the plain form in its place.)
 */
@Composable
fun AuthToolkitSignInOptionsUI(
    signIn: (Activity, Pair<String, String>) -> Unit,
    navController: NavController,
    isTallScreen: Boolean,
    isWideScreen: Boolean,
) {
    val activity = LocalContext.current as Activity
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    Column(Modifier.padding(if (isTallScreen || isWideScreen) 32.dp else 16.dp)) {
        TextField(username, { username = it }, label = { Text("Email or username") })
        TextField(password, { password = it }, label = { Text("Password") },
            visualTransformation = PasswordVisualTransformation())
        Button({ signIn(activity, username to password) }) { Text("Sign in") }
    }
}
