/*
 * Shows the signed-in user's profile and lets them edit their name and mobile number, open their
 * reports, contact support and log out. On view creation it first renders the user cached by
 * SessionManager, then fetches the profile from the server, saves it back to the session and
 * renders it again; a successful edit triggers the same fetch. currentUser is set only by
 * applyUser and is read by the edit dialog, so editing is refused until some user has been
 * applied. Support choices come from cached support info and become buttons built at runtime
 * inside a bottom sheet.
 */
package com.lorrotec.khojly.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.ProfileData;
import com.lorrotec.khojly.data.model.SimpleMessageData;
import com.lorrotec.khojly.data.model.SupportInfo;
import com.lorrotec.khojly.data.model.User;
import com.lorrotec.khojly.databinding.DialogSupportBinding;
import com.lorrotec.khojly.databinding.FragmentProfileBinding;
import com.lorrotec.khojly.ui.AuthActivity;
import com.lorrotec.khojly.ui.history.ReportsActivity;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    private FragmentProfileBinding binding;
    /**
     * Null until applyUser receives a non-null user; it seeds the edit dialog's fields.
     */
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        binding.btnProfileEdit.setOnClickListener(v -> showEditProfileDialog());
        binding.btnLogout.setOnClickListener(v -> logout());
        binding.btnOpenReports.setOnClickListener(v -> startActivity(new Intent(requireContext(), ReportsActivity.class)));
        binding.btnSupport.setOnClickListener(v -> showSupportOptions());
        // Renders the cached user at once so the screen is filled while the request runs; a null
        // cached user leaves the views as inflated.
        applyUser(SessionManager.get(requireContext()).getUser());
        // Refreshes from the server; the response replaces both the cached user and the rendered
        // fields.
        loadProfile();
        return binding.getRoot();
    }

    private void loadProfile() {
        ApiClient.getService(requireContext()).getProfile().enqueue(new Callback<ApiResponse<ProfileData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProfileData>> call, Response<ApiResponse<ProfileData>> response) {
                // The response can arrive after the fragment is detached, where requireContext
                // would throw IllegalStateException.
                if (!isAdded()) return;
                // A missing body, data or user counts as an error even on an HTTP success, and the
                // message comes from ApiErrorUtils for that response.
                if (!response.isSuccessful() || response.body() == null || response.body().data == null || response.body().data.user == null) {
                    Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    return;
                }
                User user = response.body().data.user;
                // Saved before rendering so the next onCreateView starts from this fresh copy.
                SessionManager.get(requireContext()).saveUser(user);
                applyUser(user);
            }

            @Override
            public void onFailure(Call<ApiResponse<ProfileData>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(requireContext(), "Unable to load profile.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showEditProfileDialog() {
        // Guards the dialog, which reads currentUser directly; this holds until the cached or
        // fetched user has been applied.
        if (currentUser == null) {
            Toast.makeText(requireContext(), "Profile not loaded yet.", Toast.LENGTH_SHORT).show();
            return;
        }

        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_name, null);
        TextInputEditText nameInput = dialogView.findViewById(R.id.editNameInput);
        TextInputEditText mobileCodeInput = dialogView.findViewById(R.id.editMobileCode);
        TextInputEditText mobileNumberInput = dialogView.findViewById(R.id.editMobileNumber);
        Button cancelButton = dialogView.findViewById(R.id.editProfileCancel);
        Button saveButton = dialogView.findViewById(R.id.editProfileSave);

        nameInput.setText(currentUser.name);
        // Each mobile field is null-checked, so the dialog still works with a layout that lacks
        // it.
        if (mobileCodeInput != null) {
            // A null or empty stored code shows "+91", so a user with no saved number sees that
            // code with an empty number field.
            String code = currentUser.mobile_country_code != null && !currentUser.mobile_country_code.isEmpty()
                    ? currentUser.mobile_country_code : "+91";
            mobileCodeInput.setText(code);
        }
        if (mobileNumberInput != null) {
            mobileNumberInput.setText(currentUser.mobile_number != null ? currentUser.mobile_number : "");
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(dialogView);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> dialog.dismiss());
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(v -> {
                // Null text becomes an empty string, which updateProfile then rejects as a missing
                // name.
                String name = nameInput.getText() != null ? nameInput.getText().toString().trim() : "";
                String code = mobileCodeInput != null && mobileCodeInput.getText() != null
                        ? mobileCodeInput.getText().toString().trim() : "";
                String number = mobileNumberInput != null && mobileNumberInput.getText() != null
                        ? mobileNumberInput.getText().toString().trim() : "";
                updateProfile(name, code, number);
                // The sheet closes before validation finishes, so when updateProfile rejects the
                // input only a toast remains and the typed values are not kept.
                dialog.dismiss();
            });
        }

        dialog.show();
    }

    /**
     * Validation runs in order: name present, name of at least 3 characters, code present when a
     * number is given, then the +91 length rule. Example: code "91" with number "98765" becomes
     * "+91", and length 5 is not 10, so it is rejected; code "1" with "5551234" becomes "+1" and
     * is sent.
     */
    private void updateProfile(String name, String mobileCode, String mobileNumber) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(requireContext(), "Name required.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.length() < 3) {
            Toast.makeText(requireContext(), "Name must be at least 3 characters.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A code without a number passes here, but the payload check below then sends neither
        // field.
        if (!TextUtils.isEmpty(mobileNumber) && TextUtils.isEmpty(mobileCode)) {
            Toast.makeText(requireContext(), "Country code required.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Adding the missing plus before the +91 comparison lets "91" and "+91" be handled alike.
        if (!TextUtils.isEmpty(mobileCode) && !mobileCode.startsWith("+")) {
            mobileCode = "+" + mobileCode;
        }
        // Only the character count is checked, not whether the characters are digits.
        if (!TextUtils.isEmpty(mobileCode) && mobileCode.equals("+91") && !TextUtils.isEmpty(mobileNumber)
                && mobileNumber.length() != 10) {
            Toast.makeText(requireContext(), "Indian mobile numbers must be 10 digits.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The name is always sent; the mobile fields go only as a pair, so an empty number sends
        // the name alone.
        Map<String, String> payload = new HashMap<>();
        payload.put("name", name);
        if (!TextUtils.isEmpty(mobileCode) && !TextUtils.isEmpty(mobileNumber)) {
            payload.put("mobile_country_code", mobileCode);
            payload.put("mobile_number", mobileNumber);
        }

        ApiClient.getService(requireContext()).updateProfile(payload).enqueue(new Callback<ApiResponse<ProfileData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProfileData>> call, Response<ApiResponse<ProfileData>> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    Toast.makeText(requireContext(), "Profile updated.", Toast.LENGTH_SHORT).show();
                    // Reloads rather than applying the edit locally, so the screen and session
                    // show what the server stored.
                    loadProfile();
                } else {
                    Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProfileData>> call, Throwable t) {
                if (!isAdded()) return;
                Toast.makeText(requireContext(), "Unable to update profile.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both callbacks perform the same local sign-out, so the user leaves the screen whether the
     * server call succeeds or fails.
     */
    private void logout() {
        ApiClient.getService(requireContext()).logout().enqueue(new Callback<ApiResponse<SimpleMessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<SimpleMessageData>> call, Response<ApiResponse<SimpleMessageData>> response) {
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                // Clears the Google Sign-In client's signed-in account on this device alongside
                // the app session.
                GoogleSignIn.getClient(requireContext(), options).signOut();
                SessionManager.get(requireContext()).clear();
                Intent intent = new Intent(requireContext(), AuthActivity.class);
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to this
                // screen after sign-out.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ApiResponse<SimpleMessageData>> call, Throwable t) {
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                GoogleSignIn.getClient(requireContext(), options).signOut();
                SessionManager.get(requireContext()).clear();
                Intent intent = new Intent(requireContext(), AuthActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void showSupportOptions() {
        // With no cached info, only the built-in email is offered and both phone options are
        // skipped.
        SupportInfo info = SessionManager.get(requireContext()).getSupportInfo();
        String email = info != null ? info.email : "support@helpdesk.example";
        String whatsappNumber = info != null ? info.whatsapp : null;
        String callNumber = info != null ? info.phone : null;

        // Parallel lists: the action at each index belongs to the label at the same index
        List<String> labels = new ArrayList<>();
        List<Runnable> actions = new ArrayList<>();

        // Buttons appear in this order: Email, WhatsApp, Call.
        if (!TextUtils.isEmpty(email)) {
            labels.add("Email");
            actions.add(() -> openEmail(email));
        }
        if (!TextUtils.isEmpty(whatsappNumber)) {
            // Reduced to digits; e.g. "+91 98765-43210" becomes "919876543210", and a value with
            // no digits becomes empty, so the option is dropped.
            String whatsapp = normalizePhone(whatsappNumber);
            if (!TextUtils.isEmpty(whatsapp)) {
                labels.add("WhatsApp");
                actions.add(() -> openWhatsapp(whatsapp));
            }
        }
        if (!TextUtils.isEmpty(callNumber)) {
            String call = normalizePhone(callNumber);
            if (!TextUtils.isEmpty(call)) {
                labels.add("Call");
                actions.add(() -> openDialer(call));
            }
        }

        // Reached only when cached info has an empty email and neither phone value holds any
        // digits.
        if (labels.isEmpty()) {
            Toast.makeText(requireContext(), "Support details not available.", Toast.LENGTH_SHORT).show();
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogSupportBinding dialogBinding = DialogSupportBinding.inflate(LayoutInflater.from(requireContext()));
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            Runnable action = actions.get(i);
            // The ContextThemeWrapper applies the secondary button style to a button created in
            // code, where no XML style attribute exists.
            MaterialButton button = new MaterialButton(
                    new ContextThemeWrapper(requireContext(), R.style.Widget_Khojly_ButtonSecondary)
            );
            button.setText(label);
            button.setIconPadding(10);
            button.setIconTintResource(R.color.khojly_text_primary);
            // The icon is picked by label text, so renaming a label changes its icon; Call falls
            // to the last branch.
            if ("Email".equalsIgnoreCase(label)) {
                button.setIconResource(R.drawable.ic_email);
            } else if ("WhatsApp".equalsIgnoreCase(label)) {
                button.setIconResource(R.drawable.ic_contact);
            } else {
                button.setIconResource(R.drawable.ic_profile);
            }
            // The sheet is dismissed before the action starts its activity.
            button.setOnClickListener(v -> {
                dialog.dismiss();
                action.run();
            });
            dialogBinding.supportActions.addView(button);
            // A 6dp gap is converted to pixels, e.g. density 2.0 gives 12px with the fraction
            // truncated; one is added after every button, the last included.
            View spacer = new View(requireContext());
            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (6 * getResources().getDisplayMetrics().density)
            ));
            dialogBinding.supportActions.addView(spacer);
        }

        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    private void openEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto URI carries the address, and ACTION_SENDTO with it limits the choice to email
        // apps.
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Khojly Support");
        // The chooser is shown even when only one email app can handle the intent.
        startActivity(Intent.createChooser(intent, "Contact Support"));
    }

    private void openWhatsapp(String number) {
        // The number arrives digits-only from normalizePhone, with no plus or spaces in the link.
        String url = "https://wa.me/" + number;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void openDialer(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Keeps only digits; null gives an empty string, which callers treat as no number.
     */
    private String normalizePhone(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[^\\d]", "");
    }

    private boolean isGoogleProvider(String provider) {
        // Case-insensitive, so "Google" and "GOOGLE" both count; null is not Google.
        return provider != null && provider.equalsIgnoreCase("google");
    }

    /**
     * A null user is ignored, leaving both currentUser and the views as they were.
     */
    private void applyUser(User user) {
        if (user == null) {
            return;
        }
        currentUser = user;
        String displayName = resolveDisplayName(user);
        binding.profileName.setText(displayName);
        binding.profileEmail.setText(user.email != null ? user.email : "");

        // Both parts must be non-null, otherwise a dash is shown; an empty string still passes and
        // is shown as is.
        String mobileValue = user.mobile_country_code != null && user.mobile_number != null
                ? user.mobile_country_code + " " + user.mobile_number
                : "—";
        binding.profileMobile.setText("Mobile: " + mobileValue);

        boolean isGoogle = isGoogleProvider(user.provider);
        binding.profileStatus.setText(isGoogle ? "Google" : "Email");
        // The same background is used for both providers; only the text differs.
        binding.profileStatus.setBackgroundResource(R.drawable.bg_tag_success);

        String providerLabel = formatProvider(user.provider);
        binding.profileProvider.setText("Signed in with " + providerLabel);
        // Any provider other than Google, including unknown ones, gets the email icon.
        binding.profileProviderIcon.setImageResource(isGoogle ? R.drawable.ic_google : R.drawable.ic_email);
    }

    /**
     * Null, empty or "email" map to "Email", and "google" in any case maps to "Google". Any other
     * value has its first letter upper-cased, e.g. "facebook" becomes "Facebook"; the earlier
     * empty check makes substring(0, 1) safe.
     */
    private String formatProvider(String provider) {
        if (provider == null || provider.isEmpty() || "email".equalsIgnoreCase(provider)) {
            return "Email";
        }
        if ("google".equalsIgnoreCase(provider)) {
            return "Google";
        }
        return provider.substring(0, 1).toUpperCase() + provider.substring(1);
    }

    /**
     * Placeholder names such as "user" or "khojly user" in any case are skipped in favour of the
     * email's local part, e.g. name "User" with email "name@domain" gives "name". An email that
     * starts with "@" yields an empty name.
     */
    private String resolveDisplayName(User user) {
        if (user == null) {
            return "Khojly User";
        }
        if (user.name != null) {
            String trimmed = user.name.trim();
            if (!trimmed.isEmpty() && !trimmed.equalsIgnoreCase("user") && !trimmed.equalsIgnoreCase("khojly user")) {
                return trimmed;
            }
        }
        if (user.email != null && user.email.contains("@")) {
            return user.email.substring(0, user.email.indexOf('@'));
        }
        return "Khojly User";
    }
}
