/*
 * Builds a lookup form from the input fields of the API held in the shared view model, checks and
 * submits the values, shows the result or error in a bottom sheet, and lists recent requests for
 * that API below. Each change to viewModel.api rebuilds the form through renderFields and reloads
 * the list through refreshHistory. runLookup reads the three field maps that renderFields fills,
 * validates each value, and on success refreshes the history and opens the result dialog. History
 * paging does not fetch later pages: it re-requests page 1 with a larger page size and replaces
 * every row, and historyLoading, historyHasMore and historyCall keep those requests from
 * overlapping.
 */
package com.lorrotec.khojly.ui.lookup;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.api.ApiService;
import com.lorrotec.khojly.data.model.ApiField;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiRequest;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.ApiVersion;
import com.lorrotec.khojly.data.model.HistoryListData;
import com.lorrotec.khojly.data.model.LookupResult;
import com.lorrotec.khojly.databinding.DialogResultBinding;
import com.lorrotec.khojly.databinding.FragmentLookupSingleBinding;
import com.lorrotec.khojly.databinding.ItemHistoryBinding;
import com.lorrotec.khojly.databinding.ItemResultPairBinding;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.ui.history.HistoryDetailActivity;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.ExportUtils;
import com.lorrotec.khojly.util.InputUtils;
import com.lorrotec.khojly.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookupSingleFragment extends Fragment {
    /**
     * Step by which the history list grows; each "more" tap re-requests page 1 with five more
     * rows, so the page sizes run 5, 10, 15.
     */
    private static final int HISTORY_PAGE_SIZE = 5;
    private FragmentLookupSingleBinding binding;
    private LookupViewModel viewModel;
    /**
     * The three field maps share the same keys, are filled together in renderFields and cleared
     * together there; if two input fields share a key, both rows are shown but only the last one's
     * views and rules stay in the maps.
     */
    private final Map<String, TextInputEditText> fieldInputs = new HashMap<>();
    private final Map<String, TextInputLayout> fieldLayouts = new HashMap<>();
    /**
     * Raw rules string per field, read by validateField for "required" and by parseRuleLength for
     * tokens split on "|", e.g. "required|min:10|max:10".
     */
    private final Map<String, String> fieldRules = new HashMap<>();
    /**
     * Page size sent with the current history request; refreshHistory resets it to
     * HISTORY_PAGE_SIZE and loadMoreHistory raises it.
     */
    private int historyPerPage = HISTORY_PAGE_SIZE;
    /**
     * True while a history request is in flight; loadHistory and loadMoreHistory both return early
     * while it is set.
     */
    private boolean historyLoading = false;
    /**
     * Becomes false once the rows returned reach the server's total, which hides the "more"
     * button.
     */
    private boolean historyHasMore = true;
    private String historyStatusFilter = null;
    /**
     * Latest history request, kept so refreshHistory can cancel it before starting a new one.
     */
    private Call<ApiResponse<HistoryListData>> historyCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLookupSingleBinding.inflate(inflater, container, false);
        // Scoped to the activity rather than this fragment, so the api and version chosen
        // elsewhere on the same activity are visible here.
        viewModel = new ViewModelProvider(requireActivity()).get(LookupViewModel.class);

        binding.lookupHistoryMore.setOnClickListener(v -> loadMoreHistory());
        setupHistoryFilter();

        // Runs whenever api changes and when the observer becomes active with a value already set,
        // so the form and list always follow the current API.
        viewModel.api.observe(getViewLifecycleOwner(), api -> {
            renderFields(api);
            refreshHistory();
        });

        binding.btnRunLookup.setOnClickListener(v -> runLookup());

        return binding.getRoot();
    }

    /**
     * Removes all old views and map entries first, so fields of a previous API can neither show
     * nor be validated or sent; a null api or null field list leaves the form empty.
     */
    private void renderFields(ApiItem api) {
        binding.lookupFields.removeAllViews();
        fieldInputs.clear();
        fieldLayouts.clear();
        fieldRules.clear();
        if (api == null || api.input_fields == null) {
            return;
        }
        for (ApiField field : api.input_fields) {
            // Falls back to the field key when no label is given, and to no hint when no
            // placeholder is given.
            String label = field.label != null ? field.label : field.key;
            String placeholder = field.placeholder != null ? field.placeholder : "";

            TextView labelView = new TextView(requireContext());
            labelView.setText(label);
            labelView.setTextColor(getResources().getColor(R.color.khojly_text_muted));
            labelView.setTextSize(12f);
            // setPadding takes raw pixels, not dp.
            labelView.setPadding(0, 12, 0, 4);
            binding.lookupFields.addView(labelView);

            TextInputLayout layout = new TextInputLayout(requireContext());
            layout.setHintEnabled(false);
            layout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
            layout.setBoxBackgroundColor(getResources().getColor(R.color.khojly_surface_dark));
            layout.setBoxStrokeColor(getResources().getColor(R.color.khojly_blue_600));
            layout.setBoxCornerRadii(16f, 16f, 16f, 16f);
            TextInputEditText input = new TextInputEditText(requireContext());
            input.setTextColor(getResources().getColor(R.color.khojly_text_primary));
            if (!placeholder.isEmpty()) {
                input.setHint(placeholder);
                input.setHintTextColor(getResources().getColor(R.color.khojly_text_muted));
            }
            // Any key containing "mobile" in any case gets a phone keyboard and no uppercase
            // filter; every other field is forced to uppercase. runLookup and validateField repeat
            // the same "mobile" test on the key.
            if (field.key != null && field.key.toLowerCase().contains("mobile")) {
                input.setInputType(InputType.TYPE_CLASS_PHONE);
            } else {
                input.setFilters(new InputFilter[]{InputUtils.uppercaseFilter()});
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            }
            layout.addView(input);
            binding.lookupFields.addView(layout);

            // Registered under the field key so runLookup can look up the layout and rules for
            // each input.
            fieldInputs.put(field.key, input);
            fieldLayouts.put(field.key, layout);
            fieldRules.put(field.key, field.rules);
        }
    }

    /**
     * Validates every field before deciding, so all errors show at once, then sends api_id,
     * version_id when a version is selected, and the non-empty field values. A null api ends the
     * call without any message.
     */
    private void runLookup() {
        ApiItem api = viewModel.api.getValue();
        ApiVersion selectedVersion = viewModel.version.getValue();
        if (api == null) {
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("api_id", api.id);
        if (selectedVersion != null) {
            payload.put("version_id", selectedVersion.id);
        }
        boolean hasError = false;
        // Iterates a HashMap, so fields are checked in no fixed order; this does not matter
        // because every field is checked and errors are set per layout.
        for (Map.Entry<String, TextInputEditText> entry : fieldInputs.entrySet()) {
            String fieldKey = entry.getKey();
            String value = entry.getValue().getText() != null
                    ? entry.getValue().getText().toString().trim()
                    : "";
            String rules = fieldRules.get(fieldKey);
            TextInputLayout layout = fieldLayouts.get(fieldKey);
            String error = validateField(fieldKey, value, rules);
            if (layout != null) {
                // A null error clears a message left from an earlier attempt.
                layout.setError(error);
            }
            if (error != null) {
                hasError = true;
                continue;
            }
            // Empty optional values are left out of the payload rather than sent as empty strings;
            // non-mobile values are uppercased again, matching the input filter.
            if (!value.isEmpty() && fieldKey != null) {
                if (!fieldKey.toLowerCase().contains("mobile")) {
                    value = value.toUpperCase();
                }
                payload.put(fieldKey, value);
            }
        }

        // Any field error stops here, before a network request is made.
        if (hasError) {
            binding.lookupStatus.setVisibility(View.VISIBLE);
            binding.lookupStatus.setText("Please check the highlighted fields.");
            return;
        }
        ApiService service = ApiClient.getService(requireContext());
        binding.lookupStatus.setVisibility(View.VISIBLE);
        binding.lookupStatus.setText("Running lookup...");
        service.executeLookup(payload).enqueue(new Callback<ApiResponse<LookupResult>>() {
            @Override
            public void onResponse(Call<ApiResponse<LookupResult>> call, Response<ApiResponse<LookupResult>> response) {
                // Returns when the fragment is no longer attached, since requireContext would
                // throw.
                if (!isAdded()) return;
                // A failed HTTP status, a missing body or a body without data all count as a
                // failed lookup and are shown both in the status line and in a dialog.
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    ApiErrorUtils.ErrorInfo error = ApiErrorUtils.getErrorInfo(response);
                    int statusCode = response.code();
                    String errorText = buildLookupErrorMessage(error, statusCode);

                    binding.lookupStatus.setVisibility(View.VISIBLE);
                    binding.lookupStatus.setText(errorText);
                    showErrorDialog(errorText);

                    // For this error code the user is sent to MainActivity with the wallet tab
                    // requested, and CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity
                    // instead of stacking a new one; this activity is then finished.
                    if ("INSUFFICIENT_BALANCE".equals(error.code)) {
                        Toast.makeText(requireContext(), "Insufficient balance. Please add coins.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(requireContext(), MainActivity.class);
                        intent.putExtra("open_tab", "wallet");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        requireActivity().finish();
                    }
                    return;
                }
                LookupResult result = response.body().data;
                binding.lookupStatus.setVisibility(View.GONE);
                // The history is reloaded so the request just made appears in the list.
                refreshHistory();
                showResultDialog(result);
            }

            @Override
            public void onFailure(Call<ApiResponse<LookupResult>> call, Throwable t) {
                binding.lookupStatus.setVisibility(View.VISIBLE);
                binding.lookupStatus.setText("Lookup failed.");
            }
        });
    }

    /**
     * Resets paging to one page and clears rows before fetching. It is called on API change,
     * filter change and after a successful lookup, and cancels a load still running, whose rows
     * would be of the old filter or API.
     */
    private void refreshHistory() {
        if (historyCall != null) historyCall.cancel();
        historyLoading = false;
        historyPerPage = HISTORY_PAGE_SIZE;
        historyHasMore = true;
        binding.lookupHistoryList.removeAllViews();
        loadHistory(true);
    }

    /**
     * Always requests page 1 with the current page size, so each response replaces the whole list
     * rather than appending to it.
     */
    private void loadHistory(boolean showSpinner) {
        // Guards overlapping requests; refreshHistory cancels the running one before it calls.
        if (historyLoading || !historyHasMore) {
            return;
        }
        if (showSpinner) {
            setHistoryLoading(true);
        }
        historyLoading = true;
        ApiItem api = viewModel.api.getValue();
        // Without an API the flags and spinner are reset, so a later call is not blocked by a
        // stale loading flag.
        if (api == null) {
            historyLoading = false;
            setHistoryLoading(false);
            return;
        }
        ApiService service = ApiClient.getService(requireContext());
        // The status filter is null when "All" is selected; the other filter arguments are passed
        // as given.
        historyCall = service.getHistory(historyStatusFilter, "", null, null, api.id, 1, historyPerPage);
        historyCall.enqueue(new Callback<ApiResponse<HistoryListData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<HistoryListData>> call, Response<ApiResponse<HistoryListData>> response) {
                        if (!isAdded()) return;
                        historyLoading = false;
                        setHistoryLoading(false);
                        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                            Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HistoryListData data = response.body().data;
                    if (data.requests != null) {
                        renderHistory(data.requests);
                        // With a total of 12 and a page size of 5, 5 < 12 keeps "more" shown; at a
                        // page size of 15 the server returns 12 rows and 12 < 12 hides it. Without
                        // meta the total equals the row count, so no more pages are offered.
                        int total = data.meta != null ? data.meta.total : data.requests.size();
                        historyHasMore = data.requests.size() < total;
                    } else {
                        renderHistory(new ArrayList<>());
                        historyHasMore = false;
                    }
                    updateHistoryState();
                }

                @Override
                public void onFailure(Call<ApiResponse<HistoryListData>> call, Throwable t) {
                    // A call cancelled by refreshHistory returns without touching the flags,
                    // because refreshHistory has already reset them and a newer request may be
                    // running; clearing historyLoading here would let requests overlap.
                    if (call.isCanceled() || !isAdded()) return;
                    historyLoading = false;
                    setHistoryLoading(false);
                    Toast.makeText(requireContext(), "Unable to load reports.", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Shows the empty label when no rows exist, and shows the "more" button only when rows exist
     * and more remain.
     */
    private void updateHistoryState() {
        boolean isEmpty = binding.lookupHistoryList.getChildCount() == 0;
        binding.lookupHistoryEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        binding.lookupHistoryMore.setVisibility(historyHasMore && !isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Disables the "more" button during a load in addition to the historyLoading guard.
     */
    private void setHistoryLoading(boolean loading) {
        binding.lookupHistoryProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.lookupHistoryMore.setEnabled(!loading);
    }

    /**
     * Clears and rebuilds every row, which matches loadHistory refetching the whole list.
     */
    private void renderHistory(List<ApiRequest> items) {
        binding.lookupHistoryList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (ApiRequest req : items) {
            ItemHistoryBinding itemBinding = ItemHistoryBinding.inflate(inflater, binding.lookupHistoryList, false);
            itemBinding.historyApi.setText(req.api != null ? req.api.name : "API");
            itemBinding.historyRequestId.setText("Request ID: " + req.request_id);
            itemBinding.historyCoins.setText("Coins: " + req.coins_charged);
            // Keeps the first ten characters of created_at; a null or shorter value shows blank.
            String date = req.created_at != null && req.created_at.length() >= 10
                    ? req.created_at.substring(0, 10)
                    : "";
            itemBinding.historyDate.setText(date);
            // Any status containing "cache" is shown and tagged as success; a null status shows
            // "unknown" with the neutral tag, as does any status not matched below.
            String status = req.status != null ? req.status : "unknown";
            if (status.toLowerCase().contains("cache")) {
                status = "success";
            }
            itemBinding.historyStatus.setText(status);
            int statusBackground = R.drawable.bg_tag_neutral;
            if ("success".equalsIgnoreCase(status)) {
                statusBackground = R.drawable.bg_tag_success;
            } else if ("failed".equalsIgnoreCase(status)) {
                statusBackground = R.drawable.bg_tag_error;
            } else if ("no_data".equalsIgnoreCase(status)) {
                statusBackground = R.drawable.bg_tag_warning;
            }
            itemBinding.historyStatus.setBackgroundResource(statusBackground);
            // Opens the detail screen with req.id, not the request_id shown in the row.
            itemBinding.getRoot().setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), HistoryDetailActivity.class);
                intent.putExtra("request_id", req.id);
                startActivity(intent);
            });
            binding.lookupHistoryList.addView(itemBinding.getRoot());
        }
    }

    /**
     * Grows the page size only when no load is running and more rows remain, then refetches page 1
     * with the new size.
     */
    private void loadMoreHistory() {
        if (historyLoading || !historyHasMore) {
            return;
        }
        historyPerPage += HISTORY_PAGE_SIZE;
        loadHistory(true);
    }

    /**
     * Spinner positions map to status values, so the order of this list must match the position
     * checks in onItemSelected; position 0, "All", clears the filter.
     */
    private void setupHistoryFilter() {
        List<String> items = new ArrayList<>();
        items.add("All");
        items.add("Success");
        items.add("Failed");
        items.add("No Data");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                R.layout.item_spinner_dark, items);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_dark);
        binding.lookupHistoryFilter.setAdapter(adapter);
        binding.lookupHistoryFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    historyStatusFilter = "success";
                } else if (position == 2) {
                    historyStatusFilter = "failed";
                } else if (position == 3) {
                    historyStatusFilter = "no_data";
                } else {
                    historyStatusFilter = null;
                }
                // Each selection resets paging and cancels any running load, because old rows
                // belong to the previous filter.
                refreshHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Decides success in order: a non-null response starts as success; a JSON object with a
     * primitive "error" takes its negation; a non-object response fails; status "success" forces
     * success; otherwise a non-empty error_message forces failure. Example: status "failed",
     * response {"error":false}, error_message "x" gives true, then true, then false.
     */
    private void showResultDialog(LookupResult result) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogResultBinding dialogBinding = DialogResultBinding.inflate(LayoutInflater.from(requireContext()));

        dialogBinding.dialogTitle.setText("Lookup Result");
        boolean success = result.response != null;
        if (result.response != null && result.response.isJsonObject()) {
            JsonObject obj = result.response.getAsJsonObject();
            if (obj.has("error") && obj.get("error").isJsonPrimitive()) {
                try {
                    // A value that cannot be read as a boolean leaves the earlier decision
                    // unchanged.
                    success = !obj.get("error").getAsBoolean();
                } catch (Exception ignored) {
                }
            }
        } else if (result.response != null && !result.response.isJsonObject()) {
            success = false;
        }

        if (result.status != null && result.status.equalsIgnoreCase("success")) {
            success = true;
        }
        if ((result.status == null || !result.status.equalsIgnoreCase("success"))
                && (result.error_message != null && !result.error_message.isEmpty())) {
            success = false;
        }
        String subtitle = null;
        if (!success) {
            if (result.error_message != null && !result.error_message.isEmpty()) {
                subtitle = result.error_message;
            } else if (result.message != null && !result.message.isEmpty()) {
                subtitle = result.message;
            }
        }
        // The subtitle is set only on failure and is hidden when absent or when it mentions
        // "cache".
        if (subtitle == null || !subtitle.toLowerCase().contains("cache")) {
            if (subtitle != null) {
                dialogBinding.dialogSubtitle.setVisibility(View.VISIBLE);
                dialogBinding.dialogSubtitle.setText(subtitle);
            }
        }

        // A success shows the flattened response; a failure shows a single MESSAGE row built
        // below.
        LinkedHashMap<String, String> flat = success
                ? JsonUtils.flattenResult(result.response)
                : new LinkedHashMap<>();
        if (!success) {
            String message;
            if (result.error_message != null && !result.error_message.isEmpty()) {
                message = result.error_message;
            } else if (result.message != null && !result.message.isEmpty()) {
                message = result.message;
            } else {
                message = "Lookup failed. Please try again.";
            }
            String lower = message.toLowerCase();
            // Messages mentioning "http" or "failed" are replaced by the generic input message
            // unless they mention "insufficient"; "Upstream HTTP error" is replaced, "Insufficient
            // balance, request failed" is kept.
            if ((lower.contains("http") || lower.contains("failed")) && !lower.contains("insufficient")) {
                message = "Your input seems wrong. Please cross-check and try again.";
            }
            flat.put("MESSAGE", message);
        }
        dialogBinding.dialogPairs.removeAllViews();
        // An empty map gets a placeholder row that is not added to flat, so copy and export
        // receive the empty map.
        if (flat.isEmpty()) {
            ItemResultPairBinding empty = ItemResultPairBinding.inflate(LayoutInflater.from(requireContext()), dialogBinding.dialogPairs, false);
            empty.resultKey.setText("RESULT");
            empty.resultValue.setText("No data available.");
            dialogBinding.dialogPairs.addView(empty.getRoot());
        } else {
            for (String key : flat.keySet()) {
                ItemResultPairBinding row = ItemResultPairBinding.inflate(LayoutInflater.from(requireContext()), dialogBinding.dialogPairs, false);
                row.resultKey.setText(key);
                row.resultValue.setText(flat.get(key));
                dialogBinding.dialogPairs.addView(row.getRoot());
            }
        }

        // Copy and export use the same map as the shown rows; the .xls file is written with tab
        // separators, the CSV with commas.
        dialogBinding.dialogCopy.setOnClickListener(v -> ExportUtils.copyPairs(requireContext(), flat));
        dialogBinding.dialogExportCsv.setOnClickListener(v -> ExportUtils.exportPairs(requireContext(), flat, "lookup-result.csv", ",", "text/csv"));
        dialogBinding.dialogExportExcel.setOnClickListener(v -> ExportUtils.exportPairs(requireContext(), flat, "lookup-result.xls", "\t", "application/vnd.ms-excel"));
        dialogBinding.dialogClose.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    /**
     * Shows only the given message as one MESSAGE row, with the same copy, export and close
     * actions as the result dialog.
     */
    private void showErrorDialog(String message) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogResultBinding dialogBinding = DialogResultBinding.inflate(LayoutInflater.from(requireContext()));

        dialogBinding.dialogTitle.setText("Lookup Failed");
        dialogBinding.dialogSubtitle.setVisibility(View.GONE);

        dialogBinding.dialogPairs.removeAllViews();
        ItemResultPairBinding row = ItemResultPairBinding.inflate(LayoutInflater.from(requireContext()), dialogBinding.dialogPairs, false);
        row.resultKey.setText("MESSAGE");
        row.resultValue.setText(message);
        dialogBinding.dialogPairs.addView(row.getRoot());

        LinkedHashMap<String, String> pairs = new LinkedHashMap<>();
        pairs.put("MESSAGE", message);
        dialogBinding.dialogCopy.setOnClickListener(v -> ExportUtils.copyPairs(requireContext(), pairs));
        dialogBinding.dialogExportCsv.setOnClickListener(v -> ExportUtils.exportPairs(requireContext(), pairs, "lookup-error.csv", ",", "text/csv"));
        dialogBinding.dialogExportExcel.setOnClickListener(v -> ExportUtils.exportPairs(requireContext(), pairs, "lookup-error.xls", "\t", "application/vnd.ms-excel"));
        dialogBinding.dialogClose.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
    }

    /**
     * Returns the first failing message or null: a required check, then an early pass for empty
     * optional values, then checks chosen by substrings of the key, then min and max lengths from
     * the rules. With rules "required|min:10", an empty value gives the required message and "ABC"
     * gives the minimum message.
     */
    private String validateField(String key, String value, String rules) {
        if (rules != null && rules.contains("required") && value.isEmpty()) {
            return "This field is required.";
        }
        if (value.isEmpty()) {
            return null;
        }
        if (key != null) {
            String keyLower = key.toLowerCase();
            // \d matches only 0 to 9 here, so spaces, dashes or a leading + fail.
            if (keyLower.contains("mobile") && !value.matches("\\d{10}")) {
                return "Mobile number must be 10 digits.";
            }
            // "pan" must be a whole part of the key ("pan", "pan_number"), so a key such as
            // "company_name" is not held to it. The pattern expects uppercase, which holds because
            // non-mobile inputs use the uppercase filter.
            if (keyLower.matches("(.*_)?pan(_.*)?") && !value.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                return "Enter a valid PAN number.";
            }
            // The GST pattern is applied only to 15-character values; other lengths pass this
            // check and are left to the min and max rules.
            if (keyLower.contains("gst") && value.length() == 15 && !value.matches("[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
                return "Enter a valid GST number.";
            }
            // Applies to any key whose lowercase form contains "cin", and the length must be
            // exactly 21.
            if (keyLower.contains("cin") && value.length() != 21) {
                return "CIN must be 21 characters.";
            }
        }
        // A missing or unparsable rule returns -1, and a zero or negative limit is skipped by the
        // > 0 test.
        int min = parseRuleLength(rules, "min");
        if (min > 0 && value.length() < min) {
            return "Minimum " + min + " characters required.";
        }
        int max = parseRuleLength(rules, "max");
        if (max > 0 && value.length() > max) {
            return "Maximum " + max + " characters allowed.";
        }
        return null;
    }

    /**
     * Returns the first token that starts with key followed by ":" and parses as an integer;
     * "required|min:abc|min:6" gives 6, and no match or null rules give -1. Tokens are not
     * trimmed, so " min:5" does not match.
     */
    private int parseRuleLength(String rules, String key) {
        if (rules == null) {
            return -1;
        }
        String[] parts = rules.split("\\|");
        for (String part : parts) {
            if (part.startsWith(key + ":")) {
                try {
                    return Integer.parseInt(part.substring((key + ":").length()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return -1;
    }

    /**
     * A validation code or HTTP 400 or 422 always gives the generic input message; otherwise a
     * non-blank server message is shown unless it mentions "http" or "failed", and with no message
     * the fallback text is used.
     */
    private String buildLookupErrorMessage(ApiErrorUtils.ErrorInfo error, int statusCode) {
        if ("VALIDATION_FAILED".equals(error.code)
                || statusCode == 400
                || statusCode == 422) {
            return "Your input seems wrong. Please cross-check and try again.";
        }

        if (error.message != null && !error.message.trim().isEmpty()) {
            String lower = error.message.toLowerCase();
            if (lower.contains("http") || lower.contains("failed")) {
                return "Your input seems wrong. Please cross-check and try again.";
            }
            return error.message;
        }

        return "Lookup failed. Please try again.";
    }
}
