/*
 * Lists the user's bulk requests with paging, pull-to-refresh, a status filter and a button to
 * start a new upload. refresh clears the list and loads page 1 for currentStatus, and the scroll
 * listener calls loadBulk for each next page. isLoading, hasMore and currentPage keep one request
 * in flight and stop after the server's last page. Callbacks check isAdded before touching views,
 * since a response can arrive after the fragment is detached. A tapped request opens its detail
 * screen with the bulk_id extra.
 */
package com.lorrotec.khojly.ui.bulk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.BulkListData;
import com.lorrotec.khojly.databinding.DialogBulkFilterBinding;
import com.lorrotec.khojly.databinding.FragmentBulkBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BulkFragment extends Fragment {
  private static final int PAGE_SIZE = 10;
  private FragmentBulkBinding binding;
  private BulkAdapter adapter;
  private int currentPage = 1;
  private boolean isLoading = false;
  private boolean hasMore = true;
  /**
   * Null means no status filter; otherwise it holds one of queued, processing, completed or failed
   * as set by the filter sheet.
   */
  private String currentStatus = null;
  /**
   * Kept so refresh can cancel a page request that is still running before starting over.
   */
  private Call<ApiResponse<BulkListData>> bulkCall;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentBulkBinding.inflate(inflater, container, false);
    adapter = new BulkAdapter(bulkRequest -> {
      Intent intent = new Intent(requireContext(), BulkDetailActivity.class);
      // The detail screen reads this id under the same bulk_id key.
      intent.putExtra("bulk_id", bulkRequest.id);
      startActivity(intent);
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
    binding.bulkList.setLayoutManager(layoutManager);
    binding.bulkList.setAdapter(adapter);
    binding.bulkList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_fade_in));
    binding.bulkList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
          return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // Fetches the next page once the last visible item is within four of the end; for example
        // 20 items with position 16 visible gives 20 <= 20 and triggers a load.
        if (hasMore && !isLoading && total <= lastVisible + 4) {
          loadBulk(false);
        }
      }
    });
    binding.bulkRefresh.setOnRefreshListener(this::refresh);
    binding.btnBulkNew.setOnClickListener(v -> startActivity(new Intent(requireContext(), BulkUploadActivity.class)));
    binding.bulkFilter.setOnClickListener(v -> showFilterDialog());

    showLoading(true);
    refresh();
    return binding.getRoot();
  }

  /**
   * Called on start, pull-to-refresh and filter changes; it cancels a page load still running,
   * clears the list and reloads from page 1 with the current filter.
   */
  private void refresh() {
    if (bulkCall != null) bulkCall.cancel();
    // Cleared by hand because the cancelled call's failure callback returns early without
    // resetting it.
    isLoading = false;
    currentPage = 1;
    hasMore = true;
    adapter.setItems(null);
    loadBulk(true);
  }

  private void loadBulk(boolean showLoading) {
    // Skips the call while a page is loading or after the last page; refresh resets both first, so
    // page 1 always loads.
    if (isLoading || !hasMore) {
      return;
    }
    if (showLoading) {
      showLoading(true);
    }
    isLoading = true;
    bulkCall = ApiClient.getService(requireContext()).getBulk(currentStatus, currentPage, PAGE_SIZE);
    bulkCall.enqueue(new Callback<ApiResponse<BulkListData>>() {
      @Override
      public void onResponse(Call<ApiResponse<BulkListData>> call, Response<ApiResponse<BulkListData>> response) {
        // A detached fragment has no context for requireContext, so a late response is dropped.
        if (!isAdded()) return;
        isLoading = false;
        binding.bulkRefresh.setRefreshing(false);
        showLoading(false);
        // On error paging state stays unchanged; with isLoading cleared, the next scroll retries
        // the same page.
        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
          Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
          return;
        }
        BulkListData data = response.body().data;
        if (data.bulk_requests != null) {
          if (currentPage == 1) {
            adapter.setItems(data.bulk_requests);
          } else {
            adapter.addItems(data.bulk_requests);
          }
          currentPage++;
          // More pages exist while the next page number does not pass last_page; missing meta ends
          // paging. For example after page 1 of 3, currentPage is 2 and hasMore is true.
          hasMore = data.meta != null && currentPage <= data.meta.last_page;
          // The fade-in layout animation is replayed after each page that returns a list.
          binding.bulkList.scheduleLayoutAnimation();
        }
        binding.bulkEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFailure(Call<ApiResponse<BulkListData>> call, Throwable t) {
        // Cancellation only happens in refresh, which has already reset state, so a cancelled call
        // shows no toast.
        if (call.isCanceled() || !isAdded()) return;
        isLoading = false;
        binding.bulkRefresh.setRefreshing(false);
        showLoading(false);
        Toast.makeText(requireContext(), "Unable to load bulk requests.", Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void showFilterDialog() {
    BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
    DialogBulkFilterBinding dialogBinding = DialogBulkFilterBinding.inflate(LayoutInflater.from(requireContext()));
    // Preselects the radio button for the current filter, matching case-insensitively; null
    // selects All.
    if (currentStatus == null) {
      dialogBinding.filterStatusAll.setChecked(true);
    } else if ("queued".equalsIgnoreCase(currentStatus)) {
      dialogBinding.filterStatusQueued.setChecked(true);
    } else if ("processing".equalsIgnoreCase(currentStatus)) {
      dialogBinding.filterStatusProcessing.setChecked(true);
    } else if ("completed".equalsIgnoreCase(currentStatus)) {
      dialogBinding.filterStatusCompleted.setChecked(true);
    } else if ("failed".equalsIgnoreCase(currentStatus)) {
      dialogBinding.filterStatusFailed.setChecked(true);
    }

    dialogBinding.filterApply.setOnClickListener(v -> {
      int checked = dialogBinding.filterStatusGroup.getCheckedRadioButtonId();
      // The checked id is mapped back to a status; All, or no selection, clears the filter.
      if (checked == dialogBinding.filterStatusQueued.getId()) {
        currentStatus = "queued";
      } else if (checked == dialogBinding.filterStatusProcessing.getId()) {
        currentStatus = "processing";
      } else if (checked == dialogBinding.filterStatusCompleted.getId()) {
        currentStatus = "completed";
      } else if (checked == dialogBinding.filterStatusFailed.getId()) {
        currentStatus = "failed";
      } else {
        currentStatus = null;
      }
      dialog.dismiss();
      // Any filter change restarts from page 1, since pages of the old filter must not mix with
      // the new ones.
      refresh();
    });

    // Clear drops the filter whatever is checked in the sheet.
    dialogBinding.filterClear.setOnClickListener(v -> {
      currentStatus = null;
      dialog.dismiss();
      refresh();
    });

    dialog.setContentView(dialogBinding.getRoot());
    dialog.show();
  }

  private void showLoading(boolean show) {
    binding.bulkLoading.setVisibility(show ? View.VISIBLE : View.GONE);
  }
}
