/*
 * Shows a paged, searchable and filterable list of past requests, fetched from the API ten at a
 * time, and exports the same filtered set as a CSV or XLSX file that is shared through a chooser.
 * The filter state (search text, status, date range and optional api id) lives in fields that both
 * loadHistory and exportHistory read. Any change made through the search box or the filter sheet
 * goes through refresh(), which resets paging and loads page 1. Scrolling near the end calls
 * loadHistory(false) to append the next page, and the isLoading and hasMore flags stop a scroll
 * from starting a second load or asking past the last page. Tapping a row opens the detail screen
 * for that request's id.
 */
package com.lorrotec.khojly.ui.history;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.HistoryListData;
import com.lorrotec.khojly.databinding.DialogHistoryFilterBinding;
import com.lorrotec.khojly.databinding.FragmentHistoryBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends Fragment {

    private FragmentHistoryBinding binding;
    private HistoryAdapter adapter;
    /**
     * Sent as the per-page count with every page request; whether more pages exist is decided by
     * the server's last_page, not by comparing the returned count with this size.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Bound to the main looper, so debounced search runnables run on the UI thread and can touch
     * the adapter and views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable searchRunnable;
    /**
     * Starts empty rather than null; it is passed as is on every page request, while the export
     * adds it only when non-empty.
     */
    private String searchQuery = "";
    /**
     * Null means all statuses; otherwise it holds one of "success", "failed" or "no_data" as set
     * by the filter sheet.
     */
    private String currentStatus = null;
    /**
     * Null after Clear; Apply stores the trimmed field text, so a date left blank there becomes an
     * empty string rather than null.
     */
    private String fromDate = null;
    private String toDate = null;
    /**
     * The next page to request, starting at 1; it advances only after a page arrives with a
     * request list.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Kept so refresh() can cancel the page load that is still running.
     */
    private Call<ApiResponse<HistoryListData>> historyCall;
    /**
     * Null means no api filter; it is set only from a positive "api_id" argument.
     */
    private Integer apiId = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHistoryBinding.inflate(inflater, container, false);
        // A tapped row opens HistoryDetailActivity with that request's id as the "request_id"
        // extra.
        adapter = new HistoryAdapter(request -> {
            Intent intent = new Intent(requireContext(), HistoryDetailActivity.class);
            intent.putExtra("request_id", request.id);
            startActivity(intent);
        });

        Bundle args = getArguments();
        if (args != null && args.containsKey("api_id")) {
            // A missing key reads as 0, and zero or a negative id becomes null: an argument of 7
            // gives apiId 7, while 0 leaves the list unfiltered by api.
            int rawId = args.getInt("api_id", 0);
            apiId = rawId > 0 ? rawId : null;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        binding.historyList.setLayoutManager(layoutManager);
        binding.historyList.setAdapter(adapter);
        binding.historyList.setLayoutAnimation(
            AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_fade_in));
        binding.historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and layout passes with no downward motion never trigger paging.
                if (dy <= 0) return;
                // For example, with 20 rows loaded and position 16 as the last visible one, 20 <=
                // 16 + 4 holds, so the next page is requested.
                int total = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Load the next page once the user is within a few items of the end
                if (hasMore && !isLoading && total <= lastVisible + 4) {
                    loadHistory(false);
                }
            }
        });

        binding.historyRefresh.setOnRefreshListener(this::refresh);
        binding.btnExport.setOnClickListener(v -> showExportDialog());
        binding.btnFilter.setOnClickListener(v -> showFilterDialog());

        binding.historySearch.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce typing before running the search
                if (searchRunnable != null) {
                    handler.removeCallbacks(searchRunnable);
                }
                // Each keystroke replaces the pending runnable, so only the text present 350 ms
                // after the last change is trimmed into searchQuery and triggers a refresh.
                searchRunnable = () -> {
                    searchQuery = s != null ? s.toString().trim() : "";
                    refresh();
                };
                handler.postDelayed(searchRunnable, 350);
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        showLoading(true);
        // The first page loads as soon as the view is created, with the central loading indicator
        // rather than the swipe-refresh spinner.
        refresh();
        return binding.getRoot();
    }

    /**
     * Resets paging and clears the list before fetching page 1. A load still running is cancelled
     * first, so its later page cannot arrive as page 1 of the new search or filter.
     */
    private void refresh() {
        if (historyCall != null) historyCall.cancel();
        // Cleared so the loadHistory call below is not turned away by the flag of the load that
        // was just cancelled.
        isLoading = false;
        currentPage = 1;
        // Reset because an earlier search that reached its last page would otherwise block the new
        // one.
        hasMore = true;
        // Old rows disappear at once instead of staying on screen until page 1 arrives.
        adapter.setItems(new ArrayList<>());
        loadHistory(true);
    }

    private void loadHistory(boolean refresh) {
        // A scroll during an in-flight load is dropped, not queued; refresh() cancels that load.
        if (isLoading || !hasMore) return;
        // The flag only controls the loading indicator; which page is fetched comes from
        // currentPage.
        if (refresh) {
            showLoading(true);
        }
        isLoading = true;
        historyCall = ApiClient.getService(requireContext())
                .getHistory(currentStatus, searchQuery, fromDate, toDate, apiId, currentPage, PAGE_SIZE);
        historyCall.enqueue(new Callback<ApiResponse<HistoryListData>>() {
            @Override
            public void onResponse(Call<ApiResponse<HistoryListData>> call, Response<ApiResponse<HistoryListData>> response) {
                // A response can arrive after the fragment is detached, when requireContext()
                // would throw.
                if (!isAdded()) return;
                isLoading = false;
                // The pull-to-refresh spinner stops whether or not the result is usable.
                binding.historyRefresh.setRefreshing(false);
                showLoading(false);
                // On an error currentPage is left as it was and isLoading is already cleared, so
                // the next downward scroll asks for the same page again.
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    return;
                }
                HistoryListData data = response.body().data;
                // A missing request list leaves currentPage and hasMore unchanged.
                if (data.requests != null) {
                    // Page 1 replaces the list; later pages are appended.
                    if (currentPage == 1) {
                        adapter.setItems(data.requests);
                    } else {
                        adapter.addItems(data.requests);
                    }
                    currentPage++;
                    // For example, after page 3 arrives currentPage becomes 4, and with last_page
                    // 3 hasMore turns false; a response without meta also ends paging.
                    hasMore = data.meta != null && currentPage <= data.meta.last_page;
                    // Replays the fade-in layout animation for the newly bound rows.
                    binding.historyList.scheduleLayoutAnimation();
                }
                // The empty view shows only when no request is listed, so an empty later page
                // leaves the earlier pages on screen.
                boolean empty = adapter.getItemCount() == 0;
                binding.historyEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse<HistoryListData>> call, Throwable t) {
                // A call cancelled by refresh() is ignored silently, so it cannot clear the
                // loading state of the load that replaced it.
                if (call.isCanceled() || !isAdded()) return;
                isLoading = false;
                binding.historyRefresh.setRefreshing(false);
                showLoading(false);
                Toast.makeText(requireContext(), "Unable to load reports.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The sheet is preset to the current filter, and changes take effect only when Apply or Clear
     * is pressed; each of them dismisses the sheet and refreshes.
     */
    private void showFilterDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        DialogHistoryFilterBinding sheetBinding = DialogHistoryFilterBinding.inflate(LayoutInflater.from(requireContext()));
        // Status is matched case-insensitively; a value matching none of the buttons leaves every
        // button unchecked.
        if (currentStatus == null) {
            sheetBinding.filterStatusAll.setChecked(true);
        } else if ("success".equalsIgnoreCase(currentStatus)) {
            sheetBinding.filterStatusSuccess.setChecked(true);
        } else if ("failed".equalsIgnoreCase(currentStatus)) {
            sheetBinding.filterStatusFailed.setChecked(true);
        } else if ("no_data".equalsIgnoreCase(currentStatus)) {
            sheetBinding.filterStatusNoData.setChecked(true);
        }

        sheetBinding.filterFrom.setText(fromDate == null ? "" : fromDate);
        sheetBinding.filterTo.setText(toDate == null ? "" : toDate);

        sheetBinding.filterFrom.setOnClickListener(v -> pickDate(sheetBinding.filterFrom));
        sheetBinding.filterTo.setOnClickListener(v -> pickDate(sheetBinding.filterTo));

        sheetBinding.filterApply.setOnClickListener(v -> {
            // Any other checked id, including none at all (-1), maps to a null status.
            int selected = sheetBinding.filterStatusGroup.getCheckedRadioButtonId();
            if (selected == sheetBinding.filterStatusSuccess.getId()) {
                currentStatus = "success";
            } else if (selected == sheetBinding.filterStatusFailed.getId()) {
                currentStatus = "failed";
            } else if (selected == sheetBinding.filterStatusNoData.getId()) {
                currentStatus = "no_data";
            } else {
                currentStatus = null;
            }
            fromDate = sheetBinding.filterFrom.getText() != null
                    ? sheetBinding.filterFrom.getText().toString().trim()
                    : null;
            toDate = sheetBinding.filterTo.getText() != null
                    ? sheetBinding.filterTo.getText().toString().trim()
                    : null;
            dialog.dismiss();
            refresh();
        });

        // Clear resets status and dates but keeps the search text.
        sheetBinding.filterClear.setOnClickListener(v -> {
            currentStatus = null;
            fromDate = null;
            toDate = null;
            dialog.dismiss();
            refresh();
        });

        dialog.setContentView(sheetBinding.getRoot());
        dialog.show();
    }

    /**
     * The picked date is written into the given field; the filter takes it only when Apply is
     * pressed.
     */
    private void pickDate(TextInputEditText target) {
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select date")
                .build();
        picker.addOnPositiveButtonClickListener(selection -> {
            // The picker's selection is milliseconds at midnight UTC of the picked day, so it is
            // formatted as yyyy-MM-dd in UTC, in the device default locale.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            target.setText(format.format(new Date(selection)));
        });
        // The picker is shown through the parent fragment manager under a fixed tag.
        picker.show(getParentFragmentManager(), "history_date_picker");
    }

    /**
     * Each control is looked up by id and null-checked on its own, so a layout without a control
     * just drops that option. By default five fields are checked, leaving coins refunded, from
     * cache and error message unchecked, and CSV is selected.
     */
    private void showExportDialog() {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_history_export, null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(view);

        CheckBox fieldRequestId = view.findViewById(R.id.exportFieldRequestId);
        CheckBox fieldApi = view.findViewById(R.id.exportFieldApi);
        CheckBox fieldStatus = view.findViewById(R.id.exportFieldStatus);
        CheckBox fieldCoinsCharged = view.findViewById(R.id.exportFieldCoinsCharged);
        CheckBox fieldCoinsRefunded = view.findViewById(R.id.exportFieldCoinsRefunded);
        CheckBox fieldFromCache = view.findViewById(R.id.exportFieldFromCache);
        CheckBox fieldErrorMessage = view.findViewById(R.id.exportFieldErrorMessage);
        CheckBox fieldCreatedAt = view.findViewById(R.id.exportFieldCreatedAt);

        if (fieldRequestId != null) fieldRequestId.setChecked(true);
        if (fieldApi != null) fieldApi.setChecked(true);
        if (fieldStatus != null) fieldStatus.setChecked(true);
        if (fieldCoinsCharged != null) fieldCoinsCharged.setChecked(true);
        if (fieldCreatedAt != null) fieldCreatedAt.setChecked(true);

        RadioButton formatCsv = view.findViewById(R.id.exportFormatCsv);
        RadioButton formatXlsx = view.findViewById(R.id.exportFormatXlsx);
        if (formatCsv != null) formatCsv.setChecked(true);

        Button cancel = view.findViewById(R.id.exportCancel);
        Button confirm = view.findViewById(R.id.exportConfirm);

        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }

        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                List<String> columns = new ArrayList<>();
                // Columns are added in a fixed order, whatever order the boxes were ticked in.
                if (fieldRequestId != null && fieldRequestId.isChecked()) columns.add("request_id");
                if (fieldApi != null && fieldApi.isChecked()) columns.add("api");
                if (fieldStatus != null && fieldStatus.isChecked()) columns.add("status");
                if (fieldCoinsCharged != null && fieldCoinsCharged.isChecked()) columns.add("coins_charged");
                if (fieldCoinsRefunded != null && fieldCoinsRefunded.isChecked()) columns.add("coins_refunded");
                if (fieldFromCache != null && fieldFromCache.isChecked()) columns.add("from_cache");
                if (fieldErrorMessage != null && fieldErrorMessage.isChecked()) columns.add("error_message");
                if (fieldCreatedAt != null && fieldCreatedAt.isChecked()) columns.add("created_at");

                // XLSX is chosen only when its button exists and is checked; every other case
                // falls back to CSV.
                String format = formatXlsx != null && formatXlsx.isChecked() ? "xlsx" : "csv";
                exportHistory(columns, format);
                // The dialog closes even when no column was chosen and exportHistory only shows
                // its toast.
                dialog.dismiss();
            });
        }

        dialog.show();
    }

    /**
     * Builds a GET URL for history/export that carries the same filters as the list, downloads the
     * file, writes it to the cache directory and offers it through a share chooser. For example,
     * columns request_id and status with format csv and status failed give format=csv,
     * columns=request_id,status (before URL encoding) and status=failed.
     */
    private void exportHistory(List<String> columns, String format) {
        if (columns == null || columns.isEmpty()) {
            Toast.makeText(requireContext(), "Select at least one field.", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl() + "history/export").buildUpon();
        builder.appendQueryParameter("format", format);
        builder.appendQueryParameter("columns", TextUtils.join(",", columns));
        // Empty or null filters are left out of the query, and api_id is added only when an api
        // filter is set.
        if (!TextUtils.isEmpty(currentStatus)) builder.appendQueryParameter("status", currentStatus);
        if (!TextUtils.isEmpty(searchQuery)) builder.appendQueryParameter("search", searchQuery);
        if (!TextUtils.isEmpty(fromDate)) builder.appendQueryParameter("from", fromDate);
        if (!TextUtils.isEmpty(toDate)) builder.appendQueryParameter("to", toDate);
        if (apiId != null) builder.appendQueryParameter("api_id", String.valueOf(apiId));

        Call<ResponseBody> call = ApiClient.getService(requireContext()).downloadFile(builder.build().toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(requireContext(), "Unable to export reports.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Any format other than "csv" gets the xlsx extension and the spreadsheet MIME
                    // type.
                    String extension = "csv".equals(format) ? "csv" : "xlsx";
                    String mime = "csv".equals(format)
                            ? "text/csv"
                            : "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                    // The name is fixed, so each export overwrites the previous file with the same
                    // extension.
                    File exportFile = new File(requireContext().getCacheDir(), "khojly-reports." + extension);
                    try (FileOutputStream output = new FileOutputStream(exportFile)) {
                        // The whole body is read into memory and then written in one call; the
                        // stream is closed even if writing fails.
                        output.write(response.body().bytes());
                    }
                    // getUriForFile throws if no FileProvider with this authority covers the cache
                    // directory; that failure lands in the catch below.
                    Uri uri = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().getPackageName() + ".fileprovider",
                            exportFile
                    );
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType(mime);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI without any storage permission
                    // of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Export Reports"));
                } catch (Exception e) {
                    Toast.makeText(requireContext(), "Unable to export reports.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Export calls are never cancelled here, so only the detached case is skipped.
                if (!isAdded()) return;
                Toast.makeText(requireContext(), "Unable to export reports.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting out the debounce would reload a list that is gone.
        handler.removeCallbacks(searchRunnable);
    }

    /**
     * Toggles the central progress view, which is separate from the pull-to-refresh spinner.
     */
    private void showLoading(boolean show) {
        binding.historyLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
