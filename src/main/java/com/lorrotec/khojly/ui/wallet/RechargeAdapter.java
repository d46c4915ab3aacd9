/*
 * Shows recharge rows in a RecyclerView, with one item layout per row filled from a
 * PaymentTransaction. The owner either replaces the whole list with setItems or appends a page
 * with addItems, which announces only the new range. Each bind sets the row's text and colours its
 * status tag from the status text.
 */
package com.lorrotec.khojly.ui.wallet;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.PaymentTransaction;
import com.lorrotec.khojly.databinding.ItemWalletRechargeBinding;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {

    /**
     * Owned copy of the rows: both setters copy the given entries in, so the caller's list can
     * change afterwards without changing what is shown.
     */
    private final List<PaymentTransaction> items = new ArrayList<>();

    public void setItems(List<PaymentTransaction> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empty or null input returns before any notify, so no zero-length insert is reported.
     * Example: with 10 rows shown, 4 new rows give an insert of 4 at position 10.
     */
    public void addItems(List<PaymentTransaction> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWalletRechargeBinding binding = ItemWalletRechargeBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new RechargeViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder holder, int position) {
        PaymentTransaction row = items.get(position);
        holder.binding.rechargeTitle.setText("Recharge " + row.coins + " coins");
        holder.binding.rechargeStatus.setText(row.status);

        // Status matching ignores case; any other value, null included, falls to the warning
        // background, so an unknown status still gets a tag.
        int bg;
        if ("completed".equalsIgnoreCase(row.status)) {
            bg = R.drawable.bg_tag_success;
        } else if ("failed".equalsIgnoreCase(row.status)) {
            bg = R.drawable.bg_tag_error;
        } else {
            bg = R.drawable.bg_tag_warning;
        }
        holder.binding.rechargeStatus.setBackgroundResource(bg);
        holder.binding.rechargeMeta.setText("INR " + row.amount_inr);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RechargeViewHolder extends RecyclerView.ViewHolder {
        final ItemWalletRechargeBinding binding;

        RechargeViewHolder(@NonNull ItemWalletRechargeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
