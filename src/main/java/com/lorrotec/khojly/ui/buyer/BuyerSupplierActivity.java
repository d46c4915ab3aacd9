/*
 * Lets a buyer file a request that names HSN and/or SAC codes, with an optional state, turnover
 * and message, and lists that buyer's earlier requests. onCreate wires the submit button and calls
 * loadRequests, which fetches page 1 into the shared requests list and rebuilds the rows through
 * renderRequests. A successful submit clears the form and reloads the list. Tapping View on an
 * answered row fetches the full record by id, shows it in a bottom sheet, then copies the returned
 * status into that row and re-renders.
 */
package com.lorrotec.khojly.ui.buyer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.BuyerSupplierDetailData;
import com.lorrotec.khojly.data.model.BuyerSupplierListData;
import com.lorrotec.khojly.data.model.BuyerSupplierRequest;
import com.lorrotec.khojly.data.model.BuyerSupplierSubmitRequest;
import com.lorrotec.khojly.databinding.ActivityBuyerSupplierBinding;
import com.lorrotec.khojly.databinding.DialogBuyerSupplierResponseBinding;
import com.lorrotec.khojly.databinding.ItemBuyerSupplierRequestBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyerSupplierActivity extends AppCompatActivity {

    /**
     * loadRequests always asks for page 1 with this size, so the list shows only what the server
     * returns for that first page.
     */
    private static final int PAGE_SIZE = 30;

    private ActivityBuyerSupplierBinding binding;
    /**
     * Shared row data: loadRequests replaces its contents, fetchAndShowDetail changes an element's
     * status in place, and renderRequests reads it to rebuild the views.
     */
    private final List<BuyerSupplierRequest> requests = new ArrayList<>();
    /**
     * Set before the list call is enqueued and cleared in both callbacks; a reload asked for while
     * a fetch is in flight is dropped, not queued.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBuyerSupplierBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.buyerSupplierToolbar);
        binding.buyerSupplierToolbar.setNavigationOnClickListener(v -> finish());

        binding.btnSubmitBuyerSupplier.setOnClickListener(v -> submitRequest());

        loadRequests();
    }

    /**
     * Every field is trimmed and an empty one is sent as an empty string rather than null; only
     * HSN or SAC is required.
     */
    private void submitRequest() {
        String hsn = getText(binding.inputHsn.getText());
        String sac = getText(binding.inputSac.getText());
        String state = getText(binding.inputState.getText());
        String turnover = getText(binding.inputTurnover.getText());
        String message = getText(binding.inputMessage.getText());

        // Errors from an earlier attempt are cleared first so a corrected form does not keep
        // showing them.
        binding.inputHsn.setError(null);
        binding.inputSac.setError(null);

        // Example: HSN "   " trims to "" and SAC is "", so both fields are flagged and nothing is
        // sent; HSN "8471" with an empty SAC passes.
        if (TextUtils.isEmpty(hsn) && TextUtils.isEmpty(sac)) {
            binding.inputHsn.setError("Enter HSN or SAC code");
            binding.inputSac.setError("Enter HSN or SAC code");
            return;
        }

        BuyerSupplierSubmitRequest body = new BuyerSupplierSubmitRequest();
        body.hsn_codes = hsn;
        body.sac_codes = sac;
        body.state = state;
        body.turnover = turnover;
        body.message = message;

        // The button is disabled until one of the callbacks re-enables it, which blocks a second
        // submit while the call is in flight.
        setSubmitting(true);
        ApiClient.getService(this).createBuyerSupplierRequest(body)
                .enqueue(new Callback<ApiResponse<BuyerSupplierDetailData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<BuyerSupplierDetailData>> call,
                                           Response<ApiResponse<BuyerSupplierDetailData>> response) {
                        setSubmitting(false);
                        // Only the HTTP status is checked here; the returned body is not read.
                        if (response.isSuccessful()) {
                            Toast.makeText(BuyerSupplierActivity.this, "Request submitted.", Toast.LENGTH_SHORT).show();
                            clearInputs();
                            // This does nothing if a list load is still running, because of the
                            // isLoading guard.
                            loadRequests();
                        } else {
                            Toast.makeText(BuyerSupplierActivity.this, ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<BuyerSupplierDetailData>> call, Throwable t) {
                        setSubmitting(false);
                        Toast.makeText(BuyerSupplierActivity.this, "Unable to submit request.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadRequests() {
        if (isLoading) return;
        isLoading = true;

        ApiClient.getService(this).getBuyerSupplierRequests(null, 1, PAGE_SIZE)
                .enqueue(new Callback<ApiResponse<BuyerSupplierListData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<BuyerSupplierListData>> call,
                                           Response<ApiResponse<BuyerSupplierListData>> response) {
                        isLoading = false;
                        // A 2xx reply with a missing body or missing data also falls through to
                        // the error toast below.
                        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                            BuyerSupplierListData data = response.body().data;
                            // Clearing first makes this a replace, not an append; a null requests
                            // field leaves the list empty, so the empty state shows.
                            requests.clear();
                            if (data.requests != null) {
                                requests.addAll(data.requests);
                            }
                            renderRequests();
                            return;
                        }

                        Toast.makeText(BuyerSupplierActivity.this, ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<BuyerSupplierListData>> call, Throwable t) {
                        isLoading = false;
                        Toast.makeText(BuyerSupplierActivity.this, "Unable to load requests.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Removes every child view and inflates one row per request on each call, with no recycling;
     * the empty-state view is visible exactly when the list is empty.
     */
    private void renderRequests() {
        binding.buyerSupplierList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (BuyerSupplierRequest item : requests) {
            ItemBuyerSupplierRequestBinding itemBinding =
                    ItemBuyerSupplierRequestBinding.inflate(inflater, binding.buyerSupplierList, false);
            bindRequestItem(itemBinding, item);
            binding.buyerSupplierList.addView(itemBinding.getRoot());
        }

        binding.buyerSupplierEmpty.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Blank or null fields show "—" for codes and "All" for state and turnover.
     */
    private void bindRequestItem(ItemBuyerSupplierRequestBinding itemBinding, BuyerSupplierRequest item) {
        String hsn = safeValue(item.hsn_codes, "—");
        String sac = safeValue(item.sac_codes, "—");
        itemBinding.buyerSupplierCodes.setText("HSN: " + hsn + " · SAC: " + sac);

        String state = safeValue(item.state, "All");
        String turnover = safeValue(item.turnover, "All");
        itemBinding.buyerSupplierMeta.setText("State: " + state + " · Turnover: " + turnover);

        if (!TextUtils.isEmpty(item.message)) {
            itemBinding.buyerSupplierMessage.setText("Message: " + item.message);
            itemBinding.buyerSupplierMessage.setVisibility(View.VISIBLE);
        } else {
            itemBinding.buyerSupplierMessage.setVisibility(View.GONE);
        }

        // A null status is treated as "requested", so the row gets the warning tag and the "Admin
        // will respond soon." hint.
        String status = item.status != null ? item.status : "requested";
        itemBinding.buyerSupplierStatus.setText(formatStatus(status));
        itemBinding.buyerSupplierStatus.setBackgroundResource(getStatusBackground(status));

        itemBinding.buyerSupplierDate.setText(formatDate(item.created_at));

        // Case-insensitive: "Responded" shows the View button and hides the hint; a status such as
        // "pending" hides the button and shows "Awaiting response."
        boolean canView = "responded".equalsIgnoreCase(status) || "viewed".equalsIgnoreCase(status) || "rejected".equalsIgnoreCase(status);
        itemBinding.buyerSupplierView.setVisibility(canView ? View.VISIBLE : View.GONE);
        itemBinding.buyerSupplierHint.setVisibility(canView ? View.GONE : View.VISIBLE);

        itemBinding.buyerSupplierHint.setText("requested".equalsIgnoreCase(status) ? "Admin will respond soon." : "Awaiting response.");

        // Set even when the button is hidden; the lambda holds the same object that sits in
        // requests, so fetchAndShowDetail can update it.
        itemBinding.buyerSupplierView.setOnClickListener(v -> fetchAndShowDetail(item));
    }

    /**
     * On success this shows the dialog, then writes the returned status into the list item and
     * re-renders so the row's tag reflects the change. If data.request is null, nothing is shown
     * and no toast appears.
     */
    private void fetchAndShowDetail(BuyerSupplierRequest item) {
        ApiClient.getService(this).getBuyerSupplierRequest(item.id)
                .enqueue(new Callback<ApiResponse<BuyerSupplierDetailData>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<BuyerSupplierDetailData>> call,
                                           Response<ApiResponse<BuyerSupplierDetailData>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                            BuyerSupplierRequest full = response.body().data.request;
                            if (full != null) {
                                showDetailDialog(full);
                                // The change lasts until the next loadRequests replaces the list
                                // contents.
                                item.status = full.status;
                                renderRequests();
                            }
                            return;
                        }
                        Toast.makeText(BuyerSupplierActivity.this, ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<BuyerSupplierDetailData>> call, Throwable t) {
                        Toast.makeText(BuyerSupplierActivity.this, "Unable to load response.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds a bottom sheet from the full record, using the same fallbacks and status tag as the
     * list row.
     */
    private void showDetailDialog(BuyerSupplierRequest item) {
        DialogBuyerSupplierResponseBinding dialogBinding =
                DialogBuyerSupplierResponseBinding.inflate(LayoutInflater.from(this));

        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(dialogBinding.getRoot());

        String status = item.status != null ? item.status : "requested";
        dialogBinding.bsDialogStatus.setText(formatStatus(status));
        dialogBinding.bsDialogStatus.setBackgroundResource(getStatusBackground(status));

        dialogBinding.bsDialogCodes.setText("HSN: " + safeValue(item.hsn_codes, "—") + " · SAC: " + safeValue(item.sac_codes, "—"));
        dialogBinding.bsDialogMeta.setText("State: " + safeValue(item.state, "All") + " · Turnover: " + safeValue(item.turnover, "All"));

        if (!TextUtils.isEmpty(item.message)) {
            dialogBinding.bsDialogMessage.setText("Message: " + item.message);
            dialogBinding.bsDialogMessage.setVisibility(View.VISIBLE);
        } else {
            dialogBinding.bsDialogMessage.setVisibility(View.GONE);
        }

        // A null or empty admin reply shows the placeholder text instead.
        String response = !TextUtils.isEmpty(item.admin_response) ? item.admin_response : "No response yet.";
        dialogBinding.bsDialogResponse.setText(response);

        dialogBinding.bsDialogClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void setSubmitting(boolean submitting) {
        binding.btnSubmitBuyerSupplier.setEnabled(!submitting);
    }

    private void clearInputs() {
        binding.inputHsn.setText("");
        binding.inputSac.setText("");
        binding.inputState.setText("");
        binding.inputTurnover.setText("");
        binding.inputMessage.setText("");
    }

    /**
     * Gives "" for a null Editable, otherwise the trimmed text.
     */
    private String getText(Editable value) {
        return value != null ? value.toString().trim() : "";
    }

    /**
     * Example: "  Delhi " returns "Delhi", while "   " or null returns the fallback.
     */
    private String safeValue(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return value.trim();
    }

    /**
     * Example: " RESPONDED " trims and lowercases to "responded", then becomes "Responded"; a null
     * or blank status gives "Requested". The lowercasing uses the default locale.
     */
    private String formatStatus(String status) {
        if (status == null || status.trim().isEmpty()) {
            return "Requested";
        }

        String normalized = status.trim().toLowerCase();
        return normalized.substring(0, 1).toUpperCase() + normalized.substring(1);
    }

    /**
     * Matches case-insensitively but without trimming: responded and viewed give success, rejected
     * gives error, requested gives warning, and anything else, " viewed" included, gives neutral.
     */
    private int getStatusBackground(String status) {
        if (status == null) {
            return R.drawable.bg_tag_neutral;
        }
        String s = status.toLowerCase();
        if ("responded".equals(s) || "viewed".equals(s)) {
            return R.drawable.bg_tag_success;
        }
        if ("rejected".equals(s)) {
            return R.drawable.bg_tag_error;
        }
        if ("requested".equals(s)) {
            return R.drawable.bg_tag_warning;
        }
        return R.drawable.bg_tag_neutral;
    }

    private String formatDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }

        // Keep only the date part of an ISO timestamp
        int tIndex = value.indexOf('T');
        // A value shaped like "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD"; a value with no 'T', or
        // with 'T' as its first character, is returned unchanged.
        if (tIndex > 0) {
            return value.substring(0, tIndex);
        }

        return value;
    }
}
