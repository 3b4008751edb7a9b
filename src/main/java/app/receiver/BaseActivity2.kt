package app.receiver

import androidx.appcompat.app.AppCompatActivity

/** Base of the auth toolkit's own activities (sign-in, one-tap, account linking, deep link). */
open class BaseActivity2 : AppCompatActivity()
