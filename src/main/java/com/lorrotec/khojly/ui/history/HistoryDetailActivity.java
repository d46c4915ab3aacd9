/*
 * Shows one past lookup request, fetched by the id passed in the intent, as a status tag plus
 * key/value rows that can be copied, exported, or followed up with a complaint. onCreate reads the
 * id and starts loadDetails, whose callback fills the views and sets currentApiId. The complaint
 * sheet fills its spinner asynchronously through loadApis into a list it shares with the submit
 * handler. That handler uses currentApiId to preselect a spinner entry when it is already set, or
 * as the fallback API when no spinner entry is usable. submitComplaint validates the input before
 * anything is sent.
 */
package com.lorrotec.khojly.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiListData;
import com.lorrotec.khojly.data.model.ApiRequestDetail;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.ComplaintRequest;
import com.lorrotec.khojly.data.model.HistoryDetailData;
import com.lorrotec.khojly.data.model.SimpleMessageData;
import com.lorrotec.khojly.databinding.ActivityHistoryDetailBinding;
import com.lorrotec.khojly.databinding.DialogComplaintBinding;
import com.lorrotec.khojly.databinding.ItemResultPairBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.ExportUtils;
import com.lorrotec.khojly.util.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailActivity extends AppCompatActivity {
    private ActivityHistoryDetailBinding binding;
    /**
     * Taken from the intent and used both for the detail fetch and in the export file names.
     */
    private int requestId;
    /**
     * Boxed so that null can mean "not known yet". It stays null until a detail response arrives
     * that carries an api object.
     */
    private Integer currentApiId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHistoryDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra yields 0, and the fetch is still sent with that id.
        requestId = getIntent().getIntExtra("request_id", 0);
        binding.historyDetailToolbar.setNavigationOnClickListener(v -> finish());
        binding.btnComplaint.setOnClickListener(v -> showComplaintDialog());
        loadDetails();
    }

    private void loadDetails() {
        ApiClient.getService(this).getHistoryDetail(requestId).enqueue(new Callback<ApiResponse<HistoryDetailData>>() {
            @Override
            public void onResponse(Call<ApiResponse<HistoryDetailData>> call,
                                   Response<ApiResponse<HistoryDetailData>> response) {
                // Any HTTP error, missing body or missing data ends here with a toast, and the
                // views keep their layout defaults.
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    Toast.makeText(HistoryDetailActivity.this,
                            ApiErrorUtils.getErrorMessage(response),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiRequestDetail request = response.body().data.request;
                // A null request returns silently, with no toast, unlike the error branch above.
                if (request == null) {
                    return;
                }

                if (request.api != null) {
                    currentApiId = request.api.id;
                }
                binding.detailTitle.setText(request.api != null ? request.api.name : "Request Details");
                String status = request.status != null ? request.status : "unknown";
                // Normalizes any status containing "cache" (case-insensitive, e.g. "CACHED") to
                // "success", so cached lookups get the success tag and their response is flattened
                // below.
                if (status.toLowerCase().contains("cache")) {
                    status = "success";
                }
                binding.detailStatus.setText(status);
                // Statuses other than the three matched below, e.g. "pending", keep the neutral
                // background.
                int statusRes = R.drawable.bg_tag_neutral;
                if ("success".equalsIgnoreCase(status)) {
                    statusRes = R.drawable.bg_tag_success;
                } else if ("failed".equalsIgnoreCase(status)) {
                    statusRes = R.drawable.bg_tag_error;
                } else if ("no_data".equalsIgnoreCase(status)) {
                    statusRes = R.drawable.bg_tag_warning;
                }
                binding.detailStatus.setBackgroundResource(statusRes);
                binding.detailRequestId.setText("Request ID: " + request.request_id);

                // Computed after the normalization above, so cached requests count as successful
                // here.
                boolean success = "success".equalsIgnoreCase(status);
                LinkedHashMap<String, String> data;
                if (success) {
                    // Row order on screen follows this LinkedHashMap's iteration order.
                    data = JsonUtils.flattenResult(request.response);
                } else {
                    data = new LinkedHashMap<>();
                    String message = request.error_message != null && !request.error_message.isEmpty()
                            ? request.error_message
                            : "Lookup failed. Please try again.";
                    // Non-success always produces exactly one MESSAGE row, using the fallback text
                    // when error_message is null or empty.
                    data.put("MESSAGE", message);
                }
                // Clearing first ensures rows never stack on top of earlier content in the
                // container.
                binding.detailResponse.removeAllViews();
                // Only reachable from the success branch, because the failure branch always puts
                // one entry.
                if (data.isEmpty()) {
                    // Passing the parent with attachToRoot false lets the container's layout
                    // params apply, while addView does the actual attaching.
                    ItemResultPairBinding row = ItemResultPairBinding.inflate(
                            LayoutInflater.from(HistoryDetailActivity.this),
                            binding.detailResponse,
                            false
                    );
                    row.resultKey.setText("RESULT");
                    row.resultValue.setText("No data available.");
                    binding.detailResponse.addView(row.getRoot());
                } else {
                    for (String key : data.keySet()) {
                        ItemResultPairBinding row = ItemResultPairBinding.inflate(
                                LayoutInflater.from(HistoryDetailActivity.this),
                                binding.detailResponse,
                                false
                        );
                        row.resultKey.setText(key);
                        row.resultValue.setText(data.get(key));
                        binding.detailResponse.addView(row.getRoot());
                    }
                }

                // These listeners are set only after a usable response, and they capture the same
                // map that was rendered. Copy and export therefore match the rows on screen.
                binding.detailCopy.setOnClickListener(v -> ExportUtils.copyPairs(HistoryDetailActivity.this, data));
                // Comma-separated pairs, e.g. request 42 exports as history-42.csv.
                binding.detailExportCsv.setOnClickListener(v -> ExportUtils.exportPairs(
                        HistoryDetailActivity.this,
                        data,
                        "history-" + requestId + ".csv",
                        ",",
                        "text/csv"
                ));
                // Tab-separated text, saved under an .xls name with the Excel MIME type.
                binding.detailExportExcel.setOnClickListener(v -> ExportUtils.exportPairs(
                        HistoryDetailActivity.this,
                        data,
                        "history-" + requestId + ".xls",
                        "\t",
                        "application/vnd.ms-excel"
                ));

                // The separate error box appears only for a real error message on failure; the
                // fallback text stays in the rows only.
                if (!success && request.error_message != null && !request.error_message.isEmpty()) {
                    binding.detailError.setText(request.error_message);
                    binding.detailError.setVisibility(View.VISIBLE);
                } else {
                    binding.detailError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HistoryDetailData>> call, Throwable t) {
                Toast.makeText(HistoryDetailActivity.this,
                        "Unable to load details.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each tap builds a new sheet and starts a fresh API list fetch for it.
     */
    private void showComplaintDialog() {
        DialogComplaintBinding sheetBinding = DialogComplaintBinding.inflate(LayoutInflater.from(this));
        // Shared by loadApis and the submit handler. Index i here matches spinner position i
        // because both are filled in the same loop.
        List<ApiItem> apis = new ArrayList<>();
        // Starts empty, so the spinner reports no selection (-1) until the API list arrives.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this,
                R.layout.item_spinner_dark,
                new ArrayList<>()
        );
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_dark);
        sheetBinding.complaintApiSpinner.setAdapter(spinnerAdapter);
        loadApis(apis, spinnerAdapter, sheetBinding.complaintApiSpinner);

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheetBinding.getRoot());
        sheetBinding.complaintCancel.setOnClickListener(v -> dialog.dismiss());
        sheetBinding.complaintSubmit.setOnClickListener(v -> {
            // A null Editable becomes an empty string, which submitComplaint then rejects.
            String message = sheetBinding.inputComplaint.getText() != null
                    ? sheetBinding.inputComplaint.getText().toString()
                    : "";
            int position = sheetBinding.complaintApiSpinner.getSelectedItemPosition();
            // Spinner position is -1 only when nothing is selected; an index at or past
            // apis.size() can happen if the list was refilled after the spinner last updated. In
            // both cases the API of the shown request is used, and a null here reaches
            // submitComplaint, which rejects it and leaves the sheet open to fix the input.
            Integer apiId = position >= 0 && position < apis.size()
                    ? (Integer) apis.get(position).id
                    : currentApiId;
            // The sheet closes only when the request was actually sent; the server's verdict
            // arrives later as a toast.
            if (submitComplaint(apiId, message)) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** Returns false, having shown why, when the input is rejected and nothing is sent. */
    private boolean submitComplaint(Integer apiId, String message) {
        // Whitespace-only input such as "   " counts as empty.
        if (message == null || message.trim().isEmpty()) {
            Toast.makeText(this, "Enter a message.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (apiId == null) {
            Toast.makeText(this, "Select an API.", Toast.LENGTH_SHORT).show();
            return false;
        }
        ComplaintRequest body = new ComplaintRequest();
        body.api_id = apiId;
        // The trimmed text is what gets sent, matching the check above.
        body.message = message.trim();

        ApiClient.getService(this).createComplaint(body).enqueue(new Callback<ApiResponse<SimpleMessageData>>() {
            @Override
            public void onResponse(Call<ApiResponse<SimpleMessageData>> call,
                                   Response<ApiResponse<SimpleMessageData>> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(HistoryDetailActivity.this, "Complaint submitted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HistoryDetailActivity.this,
                            ApiErrorUtils.getErrorMessage(response),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SimpleMessageData>> call, Throwable t) {
                Toast.makeText(HistoryDetailActivity.this,
                        "Unable to submit complaint.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // True means the call was enqueued, not that it succeeded.
        return true;
    }

    private void loadApis(List<ApiItem> apis, ArrayAdapter<String> adapter, Spinner spinner) {
        // Requests one fixed page with the arguments "", 1 and 200.
        ApiClient.getService(this).getApis("", 1, 200).enqueue(new Callback<ApiResponse<ApiListData>>() {
            @Override
            public void onResponse(Call<ApiResponse<ApiListData>> call,
                                   Response<ApiResponse<ApiListData>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().data == null
                        || response.body().data.apis == null) {
                    // On any failure the spinner stays empty, and submit falls back to
                    // currentApiId.
                    return;
                }
                // The list is mutated in place rather than replaced, because the submit lambda
                // holds this exact list object.
                apis.clear();
                apis.addAll(response.body().data.apis);
                List<String> names = new ArrayList<>();
                // Defaults to the first entry when currentApiId is null or not found. For example,
                // with currentApiId 7 and ids [3, 7, 9], the loop ends with index 1.
                int selectedIndex = 0;
                for (int i = 0; i < apis.size(); i++) {
                    ApiItem api = apis.get(i);
                    names.add(api.name != null ? api.name : "API");
                    // If ids repeat, the last match wins.
                    if (currentApiId != null && api.id == currentApiId.intValue()) {
                        selectedIndex = i;
                    }
                }
                adapter.clear();
                adapter.addAll(names);
                adapter.notifyDataSetChanged();
                // With an empty list no selection is made, so position stays -1 and submit uses
                // currentApiId.
                if (!names.isEmpty()) {
                    spinner.setSelection(selectedIndex);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ApiListData>> call, Throwable t) {
                // Keep quiet if APIs cannot load.
            }
        });
    }
}
