/*
 * Lets the user pick a CSV file and submit it as a bulk request for the API held in the activity's
 * LookupViewModel. The picker callback records the chosen Uri and shows its display name. The
 * submit button then reads the whole file into memory and posts it as a multipart upload together
 * with the API id. The ViewModel's api value also drives a sample CSV built from the API's input
 * field keys. Upload outcomes go to a status label, and an insufficient-balance error sends the
 * user to the wallet tab of MainActivity.
 */
package com.lorrotec.khojly.ui.lookup;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.api.ApiService;
import com.lorrotec.khojly.data.model.ApiField;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.BulkUploadData;
import com.lorrotec.khojly.databinding.FragmentLookupBulkBinding;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.util.ApiErrorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookupBulkFragment extends Fragment {
    private FragmentLookupBulkBinding binding;
    private LookupViewModel viewModel;
    private Uri selectedFile;

    /**
     * Registered in a field initializer so the launcher exists before the fragment starts, as the
     * Activity Result API requires. A cancelled pick yields null, which keeps any earlier choice.
     */
    private final ActivityResultLauncher<String[]> filePicker = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
        if (uri != null) {
            selectedFile = uri;
            binding.bulkFileName.setText(getFileName(uri));
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLookupBulkBinding.inflate(inflater, container, false);
        // Scoped to the activity, so this is the same instance LookupActivity fills with api and
        // version.
        viewModel = new ViewModelProvider(requireActivity()).get(LookupViewModel.class);

        // Several MIME types are passed so that files a provider labels as CSV, plain text or
        // spreadsheet can all be chosen.
        binding.btnChooseFile.setOnClickListener(v -> filePicker.launch(new String[]{"text/csv", "text/plain", "application/vnd.ms-excel", "text/comma-separated-values", "application/csv"}));
        binding.btnSubmitBulk.setOnClickListener(v -> uploadBulk());

        // Tied to the view lifecycle, so updates stop once the view is destroyed. LiveData
        // delivers the current api value on start, so the example appears without waiting for a
        // change.
        viewModel.api.observe(getViewLifecycleOwner(), this::updateCsvExample);

        return binding.getRoot();
    }

    private void uploadBulk() {
        ApiItem api = viewModel.api.getValue();
        // A missing api and no chosen file share one message.
        if (api == null || selectedFile == null) {
            Toast.makeText(requireContext(), "Select a CSV file.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ContentResolver resolver = requireContext().getContentResolver();
            InputStream is = resolver.openInputStream(selectedFile);
            if (is == null) {
                Toast.makeText(requireContext(), "Unable to read file.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The file is copied into memory 4096 bytes at a time so that the request body can be
            // built from a single byte array.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Closed in finally, so a read that throws does not leave the stream open.
            try {
                while ((read = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                }
            } finally {
                is.close();
            }
            byte[] bytes = baos.toByteArray();
            // A zero-byte file is rejected before any network call is made.
            if (bytes.length == 0) {
                Toast.makeText(requireContext(), "Empty file.", Toast.LENGTH_SHORT).show();
                return;
            }
            RequestBody reqFile = RequestBody.create(bytes, MediaType.parse("text/csv"));
            // The part is named "file" and carries the provider's display name, or bulk.csv as a
            // fallback. The body is labelled text/csv whatever type was picked.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", getFileName(selectedFile), reqFile);
            // The API id is sent as a plain-text form field, so id 42 becomes "42".
            RequestBody apiId = RequestBody.create(String.valueOf(api.id), MediaType.parse("text/plain"));

            ApiService service = ApiClient.getService(requireContext());
            binding.bulkStatus.setText("Uploading...");
            service.uploadBulk(body, apiId).enqueue(new Callback<ApiResponse<BulkUploadData>>() {
                @Override
                public void onResponse(Call<ApiResponse<BulkUploadData>> call, Response<ApiResponse<BulkUploadData>> response) {
                    // The response can arrive after the fragment has been detached, when
                    // requireContext would throw.
                    if (!isAdded()) return;
                    if (response.isSuccessful()) {
                        binding.bulkStatus.setText("Bulk request submitted.");
                    } else {
                        // For a non-2xx response, ApiErrorUtils extracts a message to show and a
                        // code to branch on.
                        ApiErrorUtils.ErrorInfo error = ApiErrorUtils.getErrorInfo(response);
                        binding.bulkStatus.setText(error.message);
                        if ("INSUFFICIENT_BALANCE".equals(error.code)) {
                            Toast.makeText(requireContext(), "Insufficient balance. Please add coins.", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(requireContext(), MainActivity.class);
                            intent.putExtra("open_tab", "wallet");
                            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the
                            // task, removes the activities above it, and delivers the open_tab
                            // extra to it. Finishing this activity then drops the lookup screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            requireActivity().finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<BulkUploadData>> call, Throwable t) {
                    // Reached on network or conversion failure, where there is no server response
                    // to report.
                    binding.bulkStatus.setText("Upload failed.");
                }
            });
        } catch (Exception e) {
            // Catches failures while opening or reading the Uri and while building the request.
            // Errors after enqueue arrive in onFailure instead.
            Toast.makeText(requireContext(), "Unable to upload file.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Falls back to bulk.csv when the Uri is null, the query returns no cursor or no row, or the
     * provider has no DISPLAY_NAME column.
     */
    private String getFileName(Uri uri) {
        if (uri == null) return "bulk.csv";
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        String result = "bulk.csv";
        if (cursor != null) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (cursor.moveToFirst() && nameIndex >= 0) {
                result = cursor.getString(nameIndex);
            }
            cursor.close();
        }
        return result;
    }

    private void updateCsvExample(ApiItem api) {
        // The observer can fire when no view binding exists.
        if (binding == null) return;
        // With no usable input fields, a generic two-line placeholder is shown.
        if (api == null || api.input_fields == null || api.input_fields.isEmpty()) {
            binding.bulkCsvExample.setText("column\nvalue");
            return;
        }
        // Header line of field keys plus one sample row
        StringBuilder header = new StringBuilder();
        StringBuilder row = new StringBuilder();
        for (ApiField field : api.input_fields) {
            // Null fields and null keys are skipped, and a comma goes only between kept entries.
            // For example, keys pan and mobile give "pan,mobile" over "ABCDE1234F,9876543210".
            if (field == null || field.key == null) continue;
            if (header.length() > 0) {
                header.append(",");
                row.append(",");
            }
            header.append(field.key);
            row.append(sampleValue(field.key));
        }
        binding.bulkCsvExample.setText(header + "\n" + row);
    }

    private String sampleValue(String key) {
        // Checks run in order on the lowercased key and the first match wins, so a key containing
        // gst gets that sample even if it also contains another token.
        String lower = key.toLowerCase();
        if (lower.contains("gst")) return "22ABCDE1234F1Z5";
        // pan must be the whole key or an underscore-separated part of it, so pan_no matches but
        // company does not.
        if (lower.matches("(.*_)?pan(_.*)?")) return "ABCDE1234F";
        if (lower.contains("cin")) return "U12345RJ2024PTC123456";
        // rc is a plain substring test, so any key containing those letters, such as source, gets
        // the vehicle sample.
        if (lower.contains("vehicle") || lower.contains("rc")) return "RJ14AB1234";
        if (lower.contains("mobile")) return "9876543210";
        return "sample";
    }
}
