/*
 * Adapter for a RecyclerView of past API requests. setItems replaces the list, and addItems
 * appends a later page while notifying only the new rows. Each row shows the API name, request id,
 * coins charged, date and a colour-tagged status. Row taps go to the Listener given at
 * construction.
 */
package com.lorrotec.khojly.ui.history;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.ApiRequest;
import com.lorrotec.khojly.databinding.ItemHistoryBinding;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public interface Listener {
        void onItemClick(ApiRequest item);
    }

    private final List<ApiRequest> items = new ArrayList<>();
    private final Listener listener;

    public HistoryAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null list just clears the rows; notifyDataSetChanged redraws all of them.
     */
    public void setItems(List<ApiRequest> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Example: 20 rows plus 10 new ones notifies the insertion of positions 20 to 29; a null or
     * empty list changes nothing.
     */
    public void addItems(List<ApiRequest> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHistoryBinding binding = ItemHistoryBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new HistoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        ApiRequest item = items.get(position);
        holder.binding.historyApi.setText(item.api != null ? item.api.name : "API");
        holder.binding.historyRequestId.setText("Request ID: " + item.request_id);
        holder.binding.historyCoins.setText("Coins: " + item.coins_charged);
        // Takes the first 10 characters as the date part, so a non-null created_at shorter than 10
        // characters throws StringIndexOutOfBoundsException.
        holder.binding.historyDate.setText(item.created_at != null ? item.created_at.substring(0, 10) : "");
        String status = item.status != null ? item.status : "unknown";
        // Cached results are shown as successful
        if (status.toLowerCase().contains("cache")) {
            status = "success";
        }
        holder.binding.historyStatus.setText(status);
        // Tag colour is chosen case-insensitively: success, failed and no_data get their own
        // backgrounds, and everything else, "unknown" included, stays neutral.
        int bg = R.drawable.bg_tag_neutral;
        if ("success".equalsIgnoreCase(status)) {
            bg = R.drawable.bg_tag_success;
        } else if ("failed".equalsIgnoreCase(status)) {
            bg = R.drawable.bg_tag_error;
        } else if ("no_data".equalsIgnoreCase(status)) {
            bg = R.drawable.bg_tag_warning;
        }
        holder.binding.historyStatus.setBackgroundResource(bg);

        // listener is called without a null check, so the adapter must be built with a non-null
        // Listener.
        holder.binding.getRoot().setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final ItemHistoryBinding binding;

        HistoryViewHolder(ItemHistoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
