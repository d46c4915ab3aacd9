/*
 * Decides where the app goes at launch. It first asks the server for app status, storing any
 * support info it returns, and may show an update sheet. It then moves on through routeNext, which
 * sends signed-out users to sign-in. For signed-in users, routeNext fetches the profile and picks
 * the mobile-number screen, the main screen or sign-in again. Every network or response failure on
 * the way ends in showMaintenance, and each branch finishes this activity so the splash screen is
 * left behind.
 */
package com.lorrotec.khojly.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.AppStatusData;
import com.lorrotec.khojly.data.model.ProfileData;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    checkStatus();
  }

  private void checkStatus() {
    // The status call is asynchronous, so nothing routes until its callback runs; onCreate only
    // starts it.
    ApiClient.getService(this).getAppStatus("1.3").enqueue(new Callback<ApiResponse<AppStatusData>>() {
      @Override
      public void onResponse(Call<ApiResponse<AppStatusData>> call, Response<ApiResponse<AppStatusData>> response) {
        // Any HTTP error, empty body or missing data is treated as the service being unavailable
        // rather than letting the user in.
        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
          showMaintenance();
          return;
        }
        if (response.isSuccessful() && response.body().data != null) {
          AppStatusData data = response.body().data;
          if (data.support != null) {
            SessionManager.get(SplashActivity.this).saveSupportInfo(data.support);
          }
          // An available update stops here; the update sheet decides whether routeNext still runs.
          if (data.app != null && data.app.update_available) {
            showUpdateDialog(data.app.update_url, data.app.force_update);
            return;
          }
        }
        routeNext();
      }

      @Override
      public void onFailure(Call<ApiResponse<AppStatusData>> call, Throwable t) {
        showMaintenance();
      }
    });
  }

  /**
   * For a forced update the secondary button is hidden and the sheet cannot be cancelled, so the
   * only exit is the primary button, which opens the URL.
   */
  private void showUpdateDialog(String url, boolean forceUpdate) {
    View sheet = getLayoutInflater().inflate(R.layout.dialog_update_app, null);
    Button btnPrimary = sheet.findViewById(R.id.updatePrimary);
    Button btnSecondary = sheet.findViewById(R.id.updateSecondary);
    BottomSheetDialog dialog = new BottomSheetDialog(this);
    dialog.setContentView(sheet);
    if (btnPrimary != null) {
      btnPrimary.setOnClickListener(v -> {
        dialog.dismiss();
        openUrl(url);
      });
    }
    if (btnSecondary != null) {
      if (forceUpdate) {
        btnSecondary.setVisibility(View.GONE);
      } else {
        btnSecondary.setOnClickListener(v -> {
          dialog.dismiss();
          routeNext();
        });
      }
    }
    // Back press and outside taps are disabled only when forceUpdate is true; an optional update
    // can be dismissed either way.
    dialog.setCancelable(!forceUpdate);
    dialog.setCanceledOnTouchOutside(!forceUpdate);
    dialog.show();
  }

  private void openUrl(String url) {
    // A missing or empty URL cannot be opened, so the user is routed on as if the update were
    // skipped.
    if (url == null || url.isEmpty()) {
      routeNext();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    startActivity(intent);
    finish();
  }

  private void routeNext() {
    SessionManager session = SessionManager.get(this);
    // Without a stored session there is nothing to check, so sign-in opens without a network call.
    if (!session.isLoggedIn()) {
      startActivity(new Intent(this, AuthActivity.class));
      finish();
      return;
    }
    ApiClient.getService(this).getProfile().enqueue(new Callback<ApiResponse<ProfileData>>() {
      @Override
      public void onResponse(Call<ApiResponse<ProfileData>> call, Response<ApiResponse<ProfileData>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().ok && response.body().data != null) {
          ProfileData data = response.body().data;
          if (data.user != null) {
            session.saveUser(data.user);
          }
          // The mobile-number screen is chosen if the server asks for it, no user came back, or
          // the number is null or blank after trimming; for example a number of "  " counts as
          // missing.
          boolean needsMobile = data.requires_mobile
            || data.user == null
            || data.user.mobile_number == null
            || data.user.mobile_number.trim().isEmpty();
          if (needsMobile) {
            startActivity(new Intent(SplashActivity.this, MobileNumberActivity.class));
          } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
          }
          finish();
          return;
        }
        // Reached for a 401 or 403, and for successful responses whose body reports ok false or
        // carries no data.
        if (response.code() == 401 || response.code() == 403 || (response.isSuccessful() && response.body() != null)) {
          // A successful body with ok true but null data is not an auth error and falls through to
          // the main screen; any body with ok false clears the session.
          boolean isAuthError = response.code() == 401 || response.code() == 403 || (response.body() != null && !response.body().ok);
          if (isAuthError) {
              ApiErrorUtils.ErrorInfo errorInfo = ApiErrorUtils.getErrorInfo(response);
              session.clear();
              Intent intent = new Intent(SplashActivity.this, AuthActivity.class);
              // Only the ACCOUNT_DISABLED error code adds a message for the sign-in screen; other
              // auth failures open it with no extra.
              if ("ACCOUNT_DISABLED".equals(errorInfo.code)) {
                intent.putExtra("auth_error", "Your account has been deactivated by admin.");
              }
              startActivity(intent);
              finish();
              return;
            }
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
          finish();
          return;
        }
        showMaintenance();
      }

      @Override
      public void onFailure(Call<ApiResponse<ProfileData>> call, Throwable t) {
        showMaintenance();
      }
    });
  }

  private void showMaintenance() {
    Intent intent = new Intent(this, MaintenanceActivity.class);
    // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot return to the
    // splash or earlier screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }
}
