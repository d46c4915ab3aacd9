/*
 * Signs the user in with Google and trades the resulting ID token for an app session from the
 * backend, then routes onward. A tap on the Google button launches the Google sign-in screen; its
 * result comes back through a launcher, which pulls the ID token and passes it to googleLogin.
 * That call stores the token and user in SessionManager. It then opens either the mobile-number
 * screen or the main screen, or it reports the error on authStatus. Server errors and network
 * failures send the user to the maintenance screen.
 */
package com.lorrotec.khojly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.api.ApiService;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.AuthLoginData;
import com.lorrotec.khojly.databinding.ActivityAuthBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthActivity extends AppCompatActivity {

    /**
     * View binding set in onCreate; the launcher callback and the Retrofit callbacks all write
     * status text through it.
     */
    private ActivityAuthBinding binding;
    /**
     * Built once in setupGoogleClient and used for every sign-in attempt; it must be set before
     * startGoogleSignIn runs.
     */
    private GoogleSignInClient googleClient;
    private static final String TAG = "AuthActivity";

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity reaches STARTED. Registering it from a click handler would throw.
     */
    private final ActivityResultLauncher<Intent> googleLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any non-OK result code, not only a user cancel, ends here with the cancel
                // message and no server call.
                if (result.getResultCode() != RESULT_OK) {
                    binding.authStatus.setText("Google sign-in canceled.");
                    return;
                }
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    // Without an ID token the backend cannot verify the Google identity, so the
                    // flow stops here.
                    if (account == null || account.getIdToken() == null) {
                        binding.authStatus.setText("Unable to get Google token.");
                        return;
                    }
                    googleLogin(account.getIdToken());
                } catch (ApiException e) {
                    binding.authStatus.setText(googleErrorMessage(e));
                    Log.e(TAG, "Google sign-in failed", e);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAuthBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnAuthGoogle.setOnClickListener(v -> startGoogleSignIn());
        setupGoogleClient();

        // An extra another screen can pass in to explain why the user was sent back to sign in.
        // Null, empty or whitespace-only values leave the status blank.
        String error = getIntent().getStringExtra("auth_error");
        if (error != null && !error.trim().isEmpty()) {
            binding.authStatus.setText(error);
        }
    }

    private void setupGoogleClient() {
        // requestIdToken is what makes the account carry the ID token read in the launcher;
        // requestEmail adds the address to the account.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        googleClient = GoogleSignIn.getClient(this, options);
    }

    private void startGoogleSignIn() {
        // Clears any earlier error so a stale message is not shown during a new attempt.
        binding.authStatus.setText("");
        Intent intent = googleClient.getSignInIntent();
        googleLauncher.launch(intent);
    }

    private void googleLogin(String idToken) {
        ApiService api = ApiClient.getService(this);
        Map<String, String> body = new HashMap<>();
        // The backend receives the Google ID token plus a fixed device label.
        body.put("id_token", idToken);
        body.put("device_name", "android");
        api.googleLogin(body).enqueue(new Callback<ApiResponse<AuthLoginData>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuthLoginData>> call, Response<ApiResponse<AuthLoginData>> response) {
                // Success needs all four: HTTP 2xx, a parsed body, ok set to true and non-null
                // data.
                if (response.isSuccessful() && response.body() != null && response.body().ok && response.body().data != null) {
                    AuthLoginData data = response.body().data;
                    // Only a role equal to "user" (any case) or a missing role may continue; for
                    // example, role "Admin" is rejected here before any token is saved.
                    if (data.user != null && data.user.role != null && !"user".equalsIgnoreCase(data.user.role)) {
                        binding.authStatus.setText("Admin accounts are not supported in mobile.");
                        return;
                    }
                    SessionManager session = SessionManager.get(AuthActivity.this);
                    session.saveToken(data.token);
                    session.saveUser(data.user);
                    binding.authStatus.setText("");
                    Intent intent;
                    // The mobile screen opens if the server flags it or if the stored user has no
                    // non-blank mobile number; a null user also counts as missing.
                    if (data.requires_mobile || data.user == null || data.user.mobile_number == null
                            || data.user.mobile_number.trim().isEmpty()) {
                        intent = new Intent(AuthActivity.this, MobileNumberActivity.class);
                    } else {
                        intent = new Intent(AuthActivity.this, MainActivity.class);
                    }
                    // Clearing the task removes this sign-in screen from the back stack, so Back
                    // cannot return to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (response.isSuccessful() && response.body() != null) {
                    String msg = response.body().message != null ? response.body().message : "Google login failed.";
                    binding.authStatus.setText(msg);
                } else if (!response.isSuccessful() && (response.code() >= 500 || response.errorBody() == null)) {
                    showMaintenance();
                } else {
                    ApiErrorUtils.ErrorInfo info = ApiErrorUtils.getErrorInfo(response);
                    if ("ACCOUNT_DISABLED".equals(info.code)) {
                        binding.authStatus.setText("Your account has been deactivated by admin.");
                    } else {
                        binding.authStatus.setText(info.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuthLoginData>> call, Throwable t) {
                // Any transport failure, such as no connectivity or a timeout, is treated as the
                // service being unavailable.
                showMaintenance();
            }
        });
    }

    private void showMaintenance() {
        Intent intent = new Intent(this, MaintenanceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Turns the four known Google sign-in status codes into readable text; any other status is
     * shown with its numeric code appended.
     */
    private String googleErrorMessage(ApiException e) {
        int code = e.getStatusCode();
        if (code == GoogleSignInStatusCodes.DEVELOPER_ERROR) {
            return "Google sign-in misconfigured. Check SHA1/package in Google Cloud.";
        }
        if (code == GoogleSignInStatusCodes.NETWORK_ERROR) {
            return "Network error during Google sign-in.";
        }
        if (code == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            return "Google sign-in canceled.";
        }
        if (code == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
            return "Google sign-in failed. Try again.";
        }
        return "Google sign-in failed (" + code + ").";
    }
}
