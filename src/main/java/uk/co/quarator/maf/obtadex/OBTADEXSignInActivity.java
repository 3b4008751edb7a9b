/*
 * Activity that runs the sign-in flow through the authorization view in its layout and closes
 * itself on completion, on cancellation, or when the cancel menu item is chosen. The launching
 * intent is passed straight to the view, so it must carry the token request parcel the view reads.
 */
package uk.co.quarator.maf.obtadex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import uk.co.quarator.iDAuth.android.AuthorizationClientView;
import uk.co.quarator.iDAuth.android.AuthorizationListener;
import uk.co.quarator.iDAuth.android.AuthorizationView;
import uk.co.quarator.maf.R;

public class OBTADEXSignInActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obtadex_signin);

        AuthorizationView authorizationView = (AuthorizationView) findViewById(R.id.auth_client_view);
        // If the layout holds any other AuthorizationView implementation, no authorization is
        // started.
        if (authorizationView instanceof AuthorizationClientView) {
            AuthorizationClientView authorizationClientView = (AuthorizationClientView) authorizationView;
            authorizationClientView.startAuthorization(new AuthorizationListener() {
                @Override
                public void onComplete() {
                    // Completion and cancellation are handled the same way: the activity just
                    // closes.
                    finish();
                }

                @Override
                public void onCancelled() {
                    finish();
                }
            }, getIntent());
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.obtadex_signin, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.obtadex_signin_cancel) {
			// The sign-in is cancelled through AuthManager before the activity finishes.
			AuthManager.getInstance().cancelSignIn();
			finish();
			return true;
		}

		// Any other menu item is left to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
