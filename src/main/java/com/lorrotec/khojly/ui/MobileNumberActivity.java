/*
 * Collects a required mobile number after sign-in and saves it to the user's profile. onCreate
 * sets the country picker to the +91 default and, when an email is known, shows it in the hint.
 * submitMobile validates the input, picks a display name, and sends name, country code and number
 * to the profile endpoint. The user returned by the server is stored in SessionManager before the
 * main screen opens. Server outages and network failures go to the maintenance screen, and Back is
 * ignored.
 */
package com.lorrotec.khojly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.ProfileData;
import com.lorrotec.khojly.data.model.User;
import com.lorrotec.khojly.databinding.ActivityMobileNumberBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNumberActivity extends AppCompatActivity {

    private ActivityMobileNumberBinding binding;
    private CountryCodePicker countryPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMobileNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        countryPicker = binding.mobileCountryPicker;
        // Sets and applies +91 as the starting country; the user can still pick another.
        countryPicker.setDefaultCountryUsingPhoneCode(91);
        countryPicker.resetToDefaultCountry();

        SessionManager session = SessionManager.get(this);
        User user = session.getUser();
        if (user != null && user.email != null) {
            binding.mobileHint.setText("We will link this to " + user.email);
        }

        binding.btnSaveMobile.setOnClickListener(v -> submitMobile());
    }

    private void submitMobile() {
        String countryCode = countryPicker.getSelectedCountryCodeWithPlus();
        String number = binding.mobileNumberInput.getText() != null
                ? binding.mobileNumberInput.getText().toString().trim()
                : "";

        if (TextUtils.isEmpty(number)) {
            binding.mobileStatus.setText("Enter your mobile number.");
            return;
        }
        // Inner spaces are removed before the check, so "98765 43210" passes as "9876543210".
        // Dashes or a leading "+" fail the 6-to-15-digit rule.
        String stripped = number.replaceAll("\\s+", "");
        if (!stripped.matches("^[0-9]{6,15}$")) {
            binding.mobileStatus.setText("Enter a valid mobile number.");
            return;
        }
        // Adds a stricter length rule for India only; for example, 12 digits under +91 are
        // rejected even though they pass the general check.
        if ("+91".equals(countryCode) && stripped.length() != 10) {
            binding.mobileStatus.setText("Indian mobile numbers must be 10 digits.");
            return;
        }

        SessionManager session = SessionManager.get(this);
        User user = session.getUser();
        String name = user != null ? user.name : null;
        // The profile update needs a name. A blank name falls back to the email's local part, for
        // example "abc@host" gives "abc", or to a fixed default.
        if (name == null || name.trim().isEmpty()) {
            if (user != null && user.email != null && user.email.contains("@")) {
                name = user.email.substring(0, user.email.indexOf('@'));
            } else {
                name = "Khojly User";
            }
        }

        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("mobile_country_code", countryCode);
        body.put("mobile_number", stripped);

        // The button is disabled while the request runs to block duplicate submits; both callbacks
        // enable it again.
        binding.btnSaveMobile.setEnabled(false);
        binding.btnSaveMobile.setText("Saving...");
        binding.mobileStatus.setText("");

        ApiClient.getService(this).updateProfile(body).enqueue(new Callback<ApiResponse<ProfileData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProfileData>> call, Response<ApiResponse<ProfileData>> response) {
                binding.btnSaveMobile.setEnabled(true);
                binding.btnSaveMobile.setText("Continue");
                if (response.isSuccessful() && response.body() != null && response.body().ok && response.body().data != null) {
                    session.saveUser(response.body().data.user);
                    Intent intent = new Intent(MobileNumberActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (response.body() != null || (response.code() < 500 && response.errorBody() != null)) {
                    ApiErrorUtils.ErrorInfo info = ApiErrorUtils.getErrorInfo(response);
                    binding.mobileStatus.setText(info.message != null ? info.message : "Unable to save mobile number.");
                } else {
                    showMaintenance();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProfileData>> call, Throwable t) {
                binding.btnSaveMobile.setEnabled(true);
                binding.btnSaveMobile.setText("Continue");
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

    @Override
    public void onBackPressed() {
        // Mobile required. Block back.
    }
}
