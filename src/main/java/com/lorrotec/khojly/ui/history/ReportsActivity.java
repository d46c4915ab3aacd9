/*
 * Hosts HistoryFragment under a toolbar whose back button closes the screen, passing an optional
 * api id from the launching intent as the fragment's "api_id" argument and titling the toolbar
 * with the api name followed by " Reports" when a non-blank name is given.
 */
package com.lorrotec.khojly.ui.history;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrotec.khojly.databinding.ActivityReportsBinding;

public class ReportsActivity extends AppCompatActivity {

    private ActivityReportsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.reportsToolbar);
        binding.reportsToolbar.setNavigationOnClickListener(v -> finish());

        // After a configuration change the fragment manager restores the existing fragment with
        // its arguments, and replacing it here would discard that state.
        if (savedInstanceState == null) {
            int apiId = getIntent().getIntExtra("api_id", 0);
            String apiName = getIntent().getStringExtra("api_name");
            if (apiName != null && !apiName.trim().isEmpty()) {
                binding.reportsToolbar.setTitle(apiName + " Reports");
            }
            Bundle args = new Bundle();
            // Ids of zero or below are left out, and the fragment then lists requests for every
            // api.
            if (apiId > 0) {
                args.putInt("api_id", apiId);
            }
            HistoryFragment fragment = new HistoryFragment();
            fragment.setArguments(args);
            getSupportFragmentManager()
                .beginTransaction()
                .replace(binding.reportsContainer.getId(), fragment)
                .commit();
        }
    }
}
