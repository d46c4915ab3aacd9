/*
 * Lets the user submit a CSV file to run one selected API over many rows. On start it fetches the
 * API list into a dropdown, preselects the first entry and shows a sample CSV built from that
 * API's input field keys. The document picker and the dropdown set selectedFile and selectedApi,
 * and uploadBulk requires both before it reads the whole file into memory and posts it as a
 * multipart request with the API id. A successful submission opens the bulk detail screen for the
 * new request, while an insufficient-balance error sends the user to the wallet tab.
 */
package com.lorrotec.khojly.ui.bulk;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.api.ApiService;
import com.lorrotec.khojly.data.model.ApiField;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiListData;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.BulkUploadData;
import com.lorrotec.khojly.databinding.ActivityBulkUploadBinding;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.util.ApiErrorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BulkUploadActivity extends AppCompatActivity {

    private ActivityBulkUploadBinding binding;
    private final List<ApiItem> apiItems = new ArrayList<>();
    private ApiItem selectedApi;
    private Uri selectedFile;

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires; a cancelled picker returns null and keeps any earlier choice.
     */
    private final ActivityResultLauncher<String[]> filePicker =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
                if (uri == null) return;
                selectedFile = uri;
                binding.bulkFileName.setText(getFileName(uri));
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBulkUploadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.bulkUploadToolbar);
        binding.bulkUploadToolbar.setNavigationOnClickListener(v -> finish());

        binding.btnBulkChoose.setOnClickListener(v -> filePicker.launch(new String[]{
                "text/csv",
                "text/plain",
                "application/vnd.ms-excel",
                "text/comma-separated-values",
                "application/csv"
        }));
        binding.btnBulkUpload.setOnClickListener(v -> uploadBulk());

        // Clicks and focus both open the dropdown, so the list can be picked from without typing a
        // filter.
        binding.bulkApiSelect.setOnClickListener(v -> binding.bulkApiSelect.showDropDown());
        binding.bulkApiSelect.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                binding.bulkApiSelect.showDropDown();
            }
        });

        loadApis();
    }

    private void loadApis() {
        ApiService apiService = ApiClient.getService(this);
        // On any failed, empty or data-less response the dropdown stays unpopulated and
        // selectedApi keeps its previous value, so uploadBulk will still refuse to run until an
        // API is chosen.
        apiService.getApis(null, 1, 100).enqueue(new Callback<ApiResponse<ApiListData>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<ApiListData>> call,
                                   @NonNull Response<ApiResponse<ApiListData>> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    Toast.makeText(BulkUploadActivity.this, ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiListData data = response.body().data;
                apiItems.clear();
                if (data.apis != null) {
                    apiItems.addAll(data.apis);
                }
                // Names are built in the same order as apiItems, so a dropdown position is also an
                // index into apiItems.
                List<String> apiNames = new ArrayList<>();
                for (ApiItem api : apiItems) {
                    apiNames.add(getDisplayName(api));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(BulkUploadActivity.this,
                        android.R.layout.simple_dropdown_item_1line, apiNames);
                binding.bulkApiSelect.setAdapter(adapter);
                binding.bulkApiSelect.setThreshold(0);
                binding.bulkApiSelect.setOnItemClickListener((parent, view, position, id) -> {
                    if (position >= 0 && position < apiItems.size()) {
                        selectedApi = apiItems.get(position);
                        updateCsvExample(selectedApi);
                    }
                });
                if (!apiItems.isEmpty()) {
                    selectedApi = apiItems.get(0);
                    // Passing false sets the text without filtering, so the dropdown still lists
                    // every API instead of only the first name.
                    binding.bulkApiSelect.setText(apiNames.get(0), false);
                    updateCsvExample(selectedApi);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<ApiListData>> call, @NonNull Throwable t) {
                Toast.makeText(BulkUploadActivity.this, "Unable to load APIs.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a two-line header and sample row from the API's input field keys; with no usable
     * fields it falls back to a generic column and value pair.
     */
    private void updateCsvExample(ApiItem api) {
        if (api == null || api.input_fields == null || api.input_fields.isEmpty()) {
            binding.bulkCsvExample.setText("column\nvalue");
            return;
        }
        StringBuilder header = new StringBuilder();
        StringBuilder sample = new StringBuilder();
        for (ApiField field : api.input_fields) {
            // Null fields and fields without a key are skipped, and commas go in only after the
            // first kept key, so for keys null, gstin and owner_pan the header is gstin,owner_pan
            // with no leading comma.
            if (field == null || field.key == null) continue;
            if (header.length() > 0) {
                header.append(",");
                sample.append(",");
            }
            header.append(field.key);
            sample.append(sampleValue(field.key));
        }
        String example = header + "\n" + sample;
        binding.bulkCsvExample.setText(example);
    }

    /**
     * Tests run in order and the first match wins, so a key containing both gst and pan gets the
     * GST sample.
     */
    private String sampleValue(String key) {
        String lower = key.toLowerCase();
        if (lower.contains("gst")) return "22ABCDE1234F1Z5";
        // The regex must match the whole key, so pan, owner_pan and pan_number match, but company,
        // which merely contains pan, does not.
        if (lower.matches("(.*_)?pan(_.*)?")) return "ABCDE1234F";
        if (lower.contains("cin")) return "U12345RJ2024PTC123456";
        if (lower.contains("vehicle") || lower.contains("rc")) return "RJ14AB1234";
        if (lower.contains("mobile")) return "9876543210";
        return "sample";
    }

    /**
     * A blank or missing name falls back to the slug with hyphens turned into spaces, for example
     * pan-verify becomes pan verify, and a missing slug gives the generic label.
     */
    private String getDisplayName(ApiItem api) {
        if (api == null) return "API";
        if (api.name != null && !api.name.trim().isEmpty()) {
            return api.name.trim();
        }
        if (api.slug != null && !api.slug.trim().isEmpty()) {
            return api.slug.replace('-', ' ');
        }
        return "API";
    }

    /**
     * Clears the old status first, then checks the API before the file, so only the first missing
     * input is reported.
     */
    private void uploadBulk() {
        binding.bulkUploadStatus.setText("");
        if (selectedApi == null) {
            binding.bulkUploadStatus.setText("Select an API first.");
            return;
        }
        if (selectedFile == null) {
            binding.bulkUploadStatus.setText("Choose a CSV file.");
            return;
        }
        try {
            InputStream inputStream = getContentResolver().openInputStream(selectedFile);
            if (inputStream == null) {
                binding.bulkUploadStatus.setText("Unable to read file.");
                return;
            }
            // The whole file is buffered in memory in 4096-byte chunks because the request body is
            // built from a byte array.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Closed in finally, so a read that throws does not leave the stream open.
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } finally {
                inputStream.close();
            }
            byte[] fileBytes = output.toByteArray();
            // A zero-byte file is rejected locally before any network call is made.
            if (fileBytes.length == 0) {
                binding.bulkUploadStatus.setText("CSV file is empty.");
                return;
            }

            // The part is always sent as text/csv, whatever type the picker reported, and under
            // the picked file's display name.
            RequestBody fileBody = RequestBody.create(fileBytes, MediaType.parse("text/csv"));
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", getFileName(selectedFile), fileBody);
            RequestBody apiIdBody = RequestBody.create(String.valueOf(selectedApi.id), MediaType.parse("text/plain"));
            ApiService apiService = ApiClient.getService(this);
            binding.bulkUploadStatus.setText("Uploading...");
            apiService.uploadBulk(filePart, apiIdBody).enqueue(new Callback<ApiResponse<BulkUploadData>>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse<BulkUploadData>> call,
                                       @NonNull Response<ApiResponse<BulkUploadData>> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                        ApiErrorUtils.ErrorInfo error =
                                ApiErrorUtils.getErrorInfo(response);
                        binding.bulkUploadStatus.setText(error.message);
                        // Only this error code triggers navigation; every other failure just
                        // leaves the server's message in the status line.
                        if ("INSUFFICIENT_BALANCE".equals(error.code)) {
                            Toast.makeText(BulkUploadActivity.this, "Insufficient balance. Please add coins.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BulkUploadActivity.this, MainActivity.class);
                            intent.putExtra("open_tab", "wallet");
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance
                            // in the stack instead of stacking a new one, and the extra asks it to
                            // open the wallet tab.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                        return;
                    }
                    BulkUploadData data = response.body().data;
                    // A successful response without a bulk_request object gives no id to open, so
                    // the user stays on this screen with a confirmation.
                    if (data.bulk_request == null) {
                        binding.bulkUploadStatus.setText("Bulk request submitted.");
                        return;
                    }
                    Toast.makeText(BulkUploadActivity.this, "Bulk request submitted.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BulkUploadActivity.this, BulkDetailActivity.class);
                    intent.putExtra("bulk_id", data.bulk_request.id);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse<BulkUploadData>> call, @NonNull Throwable t) {
                    binding.bulkUploadStatus.setText("Upload failed.");
                }
            });
        } catch (Exception e) {
            binding.bulkUploadStatus.setText("Unable to upload file.");
        }
    }

    /**
     * Falls back to bulk.csv when the uri is null, the provider returns no cursor, the cursor has
     * no display-name column or no first row.
     */
    private String getFileName(Uri uri) {
        String result = "bulk.csv";
        if (uri == null) return result;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst() && nameIndex >= 0) {
                result = cursor.getString(nameIndex);
            }
            cursor.close();
        }
        return result;
    }
}
