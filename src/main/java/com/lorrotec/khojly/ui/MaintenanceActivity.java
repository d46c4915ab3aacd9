/*
 * Shows a blocking outage screen that other screens open when the backend fails. Retry restarts
 * the app from the splash screen in a fresh task, and Back is ignored. The support button picks
 * the first usable channel from the saved support details: a WhatsApp chat, then a phone dialer,
 * then an email chooser, with a toast if none applies.
 */
package com.lorrotec.khojly.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrotec.khojly.data.model.SupportInfo;
import com.lorrotec.khojly.databinding.ActivityMaintenanceBinding;
import com.lorrotec.khojly.util.SessionManager;

public class MaintenanceActivity extends AppCompatActivity {

    private ActivityMaintenanceBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMaintenanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.maintenanceSupport.setOnClickListener(v -> openSupport());
        // A new task starting at the splash screen reruns the app's start-up path from scratch.
        binding.maintenanceRetry.setOnClickListener(v -> {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Block back
    }

    private void openSupport() {
        SessionManager session = SessionManager.get(this);
        SupportInfo info = session.getSupportInfo();
        // The built-in email address is used only when no support details are saved; if details
        // exist but their email is null, the email step is skipped.
        String email = info != null ? info.email : "support@helpdesk.example";
        String whatsapp = info != null ? info.whatsapp : null;
        String phone = info != null ? info.phone : null;

        // A WhatsApp value with no digits normalizes to empty and falls through to phone.
        if (!TextUtils.isEmpty(whatsapp)) {
            String number = normalizePhone(whatsapp);
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number));
                startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(phone)) {
            String number = normalizePhone(phone);
            if (!TextUtils.isEmpty(number)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(intent);
                return;
            }
        }
        if (!TextUtils.isEmpty(email)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Khojly Support");
            startActivity(Intent.createChooser(intent, "Contact Support"));
            return;
        }

        Toast.makeText(this, "Support details not available.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps digits only and strips leading zeros, e.g. "+91 098765-43210" becomes "919876543210"
     * and "0044 20" becomes "4420". An input of only zeros returns empty.
     */
    private String normalizePhone(String value) {
        if (value == null) return null;
        String cleaned = value.replaceAll("[^0-9]", "");
        return cleaned.startsWith("0") ? cleaned.replaceFirst("^0+", "") : cleaned;
    }
}
