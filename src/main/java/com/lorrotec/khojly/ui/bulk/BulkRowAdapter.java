/*
 * Shows bulk-request rows in a RecyclerView list, one card per BulkRow, with a colour-coded status
 * tag, the coins charged and an optional error line. Callers either replace the whole list with
 * setItems or append a page with addItems, and both work on the adapter's own list. Tapping a
 * row's view button passes that row to the Listener supplied at construction.
 */
package com.lorrotec.khojly.ui.bulk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.BulkRow;
import com.lorrotec.khojly.databinding.ItemBulkRowBinding;

import java.util.ArrayList;
import java.util.List;

public class BulkRowAdapter extends RecyclerView.Adapter<BulkRowAdapter.BulkRowViewHolder> {

    /**
     * Callback for a row's view button, so the hosting screen decides what opening a row means.
     */
    public interface Listener {
        void onView(BulkRow row);
    }

    /**
     * Adapter-owned list that the setters copy into, so later changes to the caller's list do not
     * reach the adapter without a notify call.
     */
    private final List<BulkRow> items = new ArrayList<>();
    private final Listener listener;

    public BulkRowAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves the list empty rather than failing, and the full refresh rebinds
     * every visible row.
     */
    public void setItems(List<BulkRow> rows) {
        items.clear();
        if (rows != null) {
            items.addAll(rows);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced: with 10 rows shown and 5 added, start is 10 and rows 10 to
     * 14 are inserted.
     */
    public void addItems(List<BulkRow> rows) {
        if (rows == null || rows.isEmpty()) return;
        int start = items.size();
        items.addAll(rows);
        notifyItemRangeInserted(start, rows.size());
    }

    @NonNull
    @Override
    public BulkRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemBulkRowBinding binding = ItemBulkRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BulkRowViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BulkRowViewHolder holder, int position) {
        BulkRow row = items.get(position);
        holder.binding.bulkRowTitle.setText("Row #" + row.row_index);
        // A null status shows as pending, and because equalsIgnoreCase on a null argument returns
        // false, it also keeps the neutral background.
        holder.binding.bulkRowStatus.setText(row.status != null ? row.status : "pending");
        // Any status other than success, failed or no_data, in any letter case, falls back to the
        // neutral tag.
        int bg = R.drawable.bg_tag_neutral;
        if ("success".equalsIgnoreCase(row.status)) {
            bg = R.drawable.bg_tag_success;
        } else if ("failed".equalsIgnoreCase(row.status)) {
            bg = R.drawable.bg_tag_error;
        } else if ("no_data".equalsIgnoreCase(row.status)) {
            bg = R.drawable.bg_tag_warning;
        }
        holder.binding.bulkRowStatus.setBackgroundResource(bg);
        holder.binding.bulkRowMeta.setText("Coins: " + row.coins_charged);
        // Holders are recycled, so the error line is hidden explicitly when a row has no message;
        // otherwise a previous row's error could stay visible.
        if (row.error_message != null && !row.error_message.isEmpty()) {
            holder.binding.bulkRowError.setText(row.error_message);
            holder.binding.bulkRowError.setVisibility(View.VISIBLE);
        } else {
            holder.binding.bulkRowError.setVisibility(View.GONE);
        }

        // The lambda captures this bind's row, so each rebind replaces the listener with one for
        // the row now shown.
        holder.binding.bulkRowView.setOnClickListener(v -> listener.onView(row));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BulkRowViewHolder extends RecyclerView.ViewHolder {
        final ItemBulkRowBinding binding;

        BulkRowViewHolder(ItemBulkRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
