/*
 * Shows one API passed in as JSON, lets the user pick one of its versions, and hosts two tabs for
 * single and bulk lookups. onCreate parses the intent extra and stores the ApiItem in an
 * activity-scoped LookupViewModel. It then fills the header, builds the version spinner and
 * attaches the pager. The fragments fetch the same ViewModel through the activity, so the api and
 * version set here are what they read. The api value is set before the pager is attached, and the
 * price label is rewritten on each version selection.
 */
package com.lorrotec.khojly.ui.lookup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiVersion;
import com.lorrotec.khojly.databinding.ActivityLookupBinding;

import java.util.ArrayList;
import java.util.List;

public class LookupActivity extends AppCompatActivity {
    private ActivityLookupBinding binding;
    private LookupViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLookupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(LookupViewModel.class);

        // The launching intent must carry the ApiItem serialized as JSON under the "api" key,
        // because every later step reads from the parsed object.
        String apiJson = getIntent().getStringExtra("api");
        ApiItem api = new Gson().fromJson(apiJson, ApiItem.class);
        viewModel.api.setValue(api);

        setSupportActionBar(binding.lookupToolbar);
        binding.lookupToolbar.setNavigationOnClickListener(v -> finish());

        binding.lookupApiName.setText(api.name);
        binding.lookupApiDescription.setText(api.description != null ? api.description : "");
        binding.lookupApiCoins.setText("Coins: " + api.coins);

        setupVersions(api);

        LookupPagerAdapter adapter = new LookupPagerAdapter(this);
        binding.lookupPager.setAdapter(adapter);
        // Tab titles follow the pager's page order: position 0 is the single page and any other
        // position is bulk, matching LookupPagerAdapter.
        new TabLayoutMediator(binding.lookupTabs, binding.lookupPager, (tab, position) -> {
            tab.setText(position == 0 ? "Single Lookup" : "Bulk Lookup");
        }).attach();
    }

    private void setupVersions(ApiItem api) {
        // A null or empty version list hides the spinner and sets the version to null, so
        // observers see no version rather than an earlier one.
        List<ApiVersion> versions = api.versions != null ? api.versions : new ArrayList<>();
        if (versions.isEmpty()) {
            binding.lookupVersion.setVisibility(View.GONE);
            viewModel.version.setValue(null);
            return;
        }
        List<String> names = new ArrayList<>();
        // The loop keeps the last version flagged default, so flags on indexes 1 and 2 give 2.
        // With no flags, index 0 is used.
        int defaultIndex = 0;
        for (int i = 0; i < versions.size(); i++) {
            ApiVersion v = versions.get(i);
            // Each version adds exactly one entry, using its slug when it has no name, so a
            // spinner position indexes versions directly.
            names.add(v.name != null ? v.name : v.slug);
            if (v.is_default) defaultIndex = i;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner_dark, names);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_dark);
        binding.lookupVersion.setAdapter(adapter);
        binding.lookupVersion.setSelection(defaultIndex);
        // Set directly so the ViewModel holds the default version before any selection event
        // arrives.
        viewModel.version.setValue(versions.get(defaultIndex));

        binding.lookupVersion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ApiVersion selected = versions.get(position);
                viewModel.version.setValue(selected);
                // A version without its own price falls back to the API's price
                int coins = selected.coins > 0 ? selected.coins : api.coins;
                // For example, a version priced 0 under an API priced 5 shows "Coins: 5", and a
                // version priced 3 shows "Coins: 3".
                binding.lookupApiCoins.setText("Coins: " + coins);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
}
