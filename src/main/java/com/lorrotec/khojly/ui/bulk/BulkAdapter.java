/*
 * Shows bulk requests in a RecyclerView, one row per request with its API name, a status tag
 * coloured by status, record counts and a date. The list is owned by the adapter: setItems
 * replaces it, for a first page or a reset, and addItems appends later pages. A tap on a row hands
 * that row's request to the Listener.
 */
package com.lorrotec.khojly.ui.bulk;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.BulkRequest;
import com.lorrotec.khojly.databinding.ItemBulkBinding;

import java.util.ArrayList;
import java.util.List;

public class BulkAdapter extends RecyclerView.Adapter<BulkAdapter.BulkViewHolder> {
  /**
   * A private copy of the rows, so later changes to the caller's lists do not change what is
   * shown.
   */
  private final List<BulkRequest> items = new ArrayList<>();
  private final Listener listener;

  public interface Listener {
    void onClick(BulkRequest bulkRequest);
  }

  public BulkAdapter(Listener listener) {
    this.listener = listener;
  }

  public void setItems(List<BulkRequest> data) {
    // A null list just clears the rows, which is how a refresh empties the screen before page 1
    // arrives.
    items.clear();
    if (data != null) {
      items.addAll(data);
    }
    notifyDataSetChanged();
  }

  public void addItems(List<BulkRequest> data) {
    if (data == null || data.isEmpty()) {
      return;
    }
    int start = items.size();
    items.addAll(data);
    // Only the appended range is signalled, so rows already on screen are not rebound; for example
    // 10 existing plus 10 new notifies positions 10 to 19.
    notifyItemRangeInserted(start, data.size());
  }

  @Override
  public BulkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ItemBulkBinding binding = ItemBulkBinding.inflate(inflater, parent, false);
    return new BulkViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(BulkViewHolder holder, int position) {
    BulkRequest item = items.get(position);
    holder.binding.bulkApi.setText(item.api != null ? item.api.name : "Bulk Request");
    holder.binding.bulkStatus.setText(item.status);
    // Statuses other than completed, failed and processing, including queued and null, keep the
    // neutral tag; matching ignores case.
    int tag = R.drawable.bg_tag_neutral;
    if ("completed".equalsIgnoreCase(item.status)) {
      tag = R.drawable.bg_tag_success;
    } else if ("failed".equalsIgnoreCase(item.status)) {
      tag = R.drawable.bg_tag_error;
    } else if ("processing".equalsIgnoreCase(item.status)) {
      tag = R.drawable.bg_tag_warning;
    }
    holder.binding.bulkStatus.setBackgroundResource(tag);

    String meta = "Records: " + item.total_rows + " | Success: " + item.success_rows;
    holder.binding.bulkMeta.setText(meta);
    holder.binding.bulkDate.setText(formatDate(item.created_at));

    // The lambda captures this position's item, so a recycled holder gets a fresh listener on each
    // bind.
    holder.binding.getRoot().setOnClickListener(v -> listener.onClick(item));
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  private String formatDate(String raw) {
    // Keeps the first ten characters of the timestamp string; null or anything shorter shows an
    // empty date.
    if (raw == null || raw.length() < 10) {
      return "";
    }
    return raw.substring(0, 10);
  }

  static class BulkViewHolder extends RecyclerView.ViewHolder {
    final ItemBulkBinding binding;

    BulkViewHolder(ItemBulkBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
