/*
 * Shows one bulk request, identified by the bulk_id extra, as a header plus a paged list of its
 * rows. Pages are loaded PAGE_SIZE at a time. refresh resets paging and loads page 1, and the
 * scroll listener asks loadDetails for the next page near the end of the list. currentPage,
 * isLoading, hasMore and detailCall are shared between these paths. isLoading keeps one request in
 * flight, hasMore stops paging after the server's last page, and detailCall lets refresh cancel a
 * stale request. Tapping a row opens a bottom sheet with its flattened result and copy or export
 * actions.
 */
package com.lorrotec.khojly.ui.bulk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.BulkDetailData;
import com.lorrotec.khojly.data.model.BulkRow;
import com.lorrotec.khojly.databinding.ActivityBulkDetailBinding;
import com.lorrotec.khojly.databinding.DialogResultBinding;
import com.lorrotec.khojly.databinding.ItemResultPairBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.ExportUtils;
import com.lorrotec.khojly.util.JsonUtils;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BulkDetailActivity extends AppCompatActivity {
  private static final int PAGE_SIZE = 10;
  private ActivityBulkDetailBinding binding;
  private BulkRowAdapter rowAdapter;
  private int bulkId;
  /**
   * One-based page number of the next page to request; it only advances after a page with rows
   * arrives.
   */
  private int currentPage = 1;
  private boolean isLoading = false;
  private boolean hasMore = true;
  private Call<ApiResponse<BulkDetailData>> detailCall;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityBulkDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // With no extra the id is 0, which is still sent to the server as is.
    bulkId = getIntent().getIntExtra("bulk_id", 0);
    binding.bulkDetailToolbar.setNavigationOnClickListener(v -> finish());
    binding.bulkDetailRefresh.setOnRefreshListener(this::refresh);

    rowAdapter = new BulkRowAdapter(this::showRowResult);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    binding.bulkRowsList.setLayoutManager(layoutManager);
    binding.bulkRowsList.setAdapter(rowAdapter);
    binding.bulkRowsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls can reach the end, so upward or zero movement is ignored.
        if (dy <= 0) {
          return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Loads the next page when the last visible row is within four of the end; for example
        // with 10 rows and last visible position 6, 10 <= 10 triggers a load.
        if (hasMore && !isLoading && total <= lastVisible + 4) {
          loadDetails(false);
        }
      }
    });

    // The spinner is shown here as well as inside loadDetails; refresh passes true, so both paths
    // show it.
    showLoading(true);
    refresh();
  }

  /**
   * Resets paging state, cancels a page load still running and clears rows before loading page 1,
   * so an old page can neither be appended nor arrive as page 1 after a pull to refresh.
   */
  private void refresh() {
    if (detailCall != null) detailCall.cancel();
    isLoading = false;
    currentPage = 1;
    hasMore = true;
    rowAdapter.setItems(null);
    loadDetails(true);
  }

  private void loadDetails(boolean showLoading) {
    // Guards against overlapping page loads and against requesting past the last page; refresh
    // resets both flags first so page 1 always goes through.
    if (isLoading || !hasMore) {
      return;
    }
    if (showLoading) {
      showLoading(true);
    }
    // Set before enqueueing so scroll events arriving while the request runs do not start another
    // one.
    isLoading = true;
    detailCall = ApiClient.getService(this).getBulkDetail(bulkId, currentPage, PAGE_SIZE);
    detailCall.enqueue(new Callback<ApiResponse<BulkDetailData>>() {
      @Override
      public void onResponse(Call<ApiResponse<BulkDetailData>> call, Response<ApiResponse<BulkDetailData>> response) {
        isLoading = false;
        binding.bulkDetailRefresh.setRefreshing(false);
        showLoading(false);
        // An error leaves rows and paging state as they were; isLoading is already false, so a
        // later scroll can retry the same page.
        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
          binding.bulkDetailStatusMessage.setText(ApiErrorUtils.getErrorMessage(response));
          return;
        }
        BulkDetailData data = response.body().data;
        if (data.bulk_request != null) {
          binding.bulkDetailTitle.setText(data.bulk_request.api != null ? data.bulk_request.api.name : "Bulk Request");
          binding.bulkDetailStatus.setText(data.bulk_request.status);
          int tag = R.drawable.bg_tag_neutral;
          if ("completed".equalsIgnoreCase(data.bulk_request.status)) {
            tag = R.drawable.bg_tag_success;
          } else if ("failed".equalsIgnoreCase(data.bulk_request.status)) {
            tag = R.drawable.bg_tag_error;
          } else if ("processing".equalsIgnoreCase(data.bulk_request.status)
            || "queued".equalsIgnoreCase(data.bulk_request.status)) {
            tag = R.drawable.bg_tag_warning;
          }
          binding.bulkDetailStatus.setBackgroundResource(tag);
          String meta = "Records: " + data.bulk_request.total_rows
            + " | Success: " + data.bulk_request.success_rows
            + " | Failed: " + data.bulk_request.failed_rows;
          binding.bulkDetailMeta.setText(meta);
        }

        if (data.rows != null) {
          // Page 1 replaces the rows, which covers a refresh; later pages are appended.
          if (currentPage == 1) {
            rowAdapter.setItems(data.rows);
          } else {
            rowAdapter.addItems(data.rows);
          }
          currentPage++;
          // Paging continues while the next page number is at most last_page; for example after
          // page 2 with last_page 2, currentPage becomes 3 and hasMore is false. Missing rows_meta
          // also ends paging.
          hasMore = data.rows_meta != null && currentPage <= data.rows_meta.last_page;
        }
        // The empty view reflects all rows shown, so an empty later page leaves it hidden.
        binding.bulkRowsEmpty.setVisibility(rowAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFailure(Call<ApiResponse<BulkDetailData>> call, Throwable t) {
        // A cancelled call comes from refresh, which has already reset isLoading for the new load,
        // so this callback must not touch state or show an error.
        if (call.isCanceled()) return;
        isLoading = false;
        binding.bulkDetailRefresh.setRefreshing(false);
        showLoading(false);
        binding.bulkDetailStatusMessage.setText("Unable to load bulk details.");
      }
    });
  }

  private void showRowResult(BulkRow row) {
    BottomSheetDialog dialog = new BottomSheetDialog(this);
    DialogResultBinding dialogBinding = DialogResultBinding.inflate(LayoutInflater.from(this));
    dialogBinding.dialogTitle.setText("Row #" + row.row_index + " Result");
    if (row.error_message != null && !row.error_message.isEmpty()) {
      dialogBinding.dialogSubtitle.setVisibility(View.VISIBLE);
      dialogBinding.dialogSubtitle.setText(row.error_message);
    }
    // Status matching ignores case; anything other than success, including null, is shown as a
    // failure.
    boolean success = row.status != null && row.status.equalsIgnoreCase("success");
    LinkedHashMap<String, String> pairs = success
      ? JsonUtils.flattenResult(row.response)
      : new LinkedHashMap<>();
    // Failed rows show only a MESSAGE pair, using the row's error text or a generic line when that
    // is null or empty.
    if (!success) {
      String message = row.error_message != null && !row.error_message.isEmpty()
        ? row.error_message
        : "Lookup failed. Please try again.";
      pairs.put("MESSAGE", message);
    }
    dialogBinding.dialogPairs.removeAllViews();
    // The placeholder row is only visual; copy and export still receive the empty map.
    if (pairs.isEmpty()) {
      ItemResultPairBinding itemBinding = ItemResultPairBinding.inflate(LayoutInflater.from(this), dialogBinding.dialogPairs, false);
      itemBinding.resultKey.setText("RESULT");
      itemBinding.resultValue.setText("No data available.");
      dialogBinding.dialogPairs.addView(itemBinding.getRoot());
    } else {
      for (String key : pairs.keySet()) {
        ItemResultPairBinding itemBinding = ItemResultPairBinding.inflate(LayoutInflater.from(this), dialogBinding.dialogPairs, false);
        itemBinding.resultKey.setText(key);
        itemBinding.resultValue.setText(pairs.get(key));
        dialogBinding.dialogPairs.addView(itemBinding.getRoot());
      }
    }
    dialogBinding.dialogCopy.setOnClickListener(v -> ExportUtils.copyPairs(this, pairs));
    // CSV uses comma separators and the Excel option writes tab-separated text with an .xls name;
    // both file names include the row id.
    dialogBinding.dialogExportCsv.setOnClickListener(v -> ExportUtils.exportPairs(this, pairs, "bulk-row-" + row.id + ".csv", ",", "text/csv"));
    dialogBinding.dialogExportExcel.setOnClickListener(v -> ExportUtils.exportPairs(this, pairs, "bulk-row-" + row.id + ".xls", "\t", "application/vnd.ms-excel"));
    dialogBinding.dialogClose.setOnClickListener(v -> dialog.dismiss());
    dialog.setContentView(dialogBinding.getRoot());
    dialog.show();
  }

  private void showLoading(boolean show) {
    binding.bulkRowsLoading.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
