/*
 * Single-row adapter that draws the home header: a greeting, the coin balance, the API count and
 * an empty-list message. Each setter stores its value in a field and rebinds row 0, so an update
 * can come before or after the row's view exists, and every bind redraws the row from the fields.
 * Header buttons forward their taps to the Listener.
 */
package com.lorrotec.khojly.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.databinding.ItemHomeHeaderBinding;

public class HomeHeaderAdapter extends RecyclerView.Adapter<HomeHeaderAdapter.HeaderViewHolder> {

    public interface Listener {
        void onRecharge();
        void onRefresh();
        void onBuyerSupplier();
    }

    /**
     * These defaults stay on screen until the first update arrives.
     */
    private String userName = "User";
    private String balance = "0 coins";
    private int apiCount = 0;
    private boolean emptyVisible = false;
    private final Listener listener;

    public HomeHeaderAdapter(Listener listener) {
        this.listener = listener;
    }

    public void updateUser(String name) {
        // A null or blank name shows "Khojly User"; any other name is trimmed.
        this.userName = (name == null || name.trim().isEmpty()) ? "Khojly User" : name.trim();
        notifyItemChanged(0);
    }

    public void updateBalance(String balance) {
        this.balance = balance;
        notifyItemChanged(0);
    }

    public void updateApiCount(int count) {
        this.apiCount = count;
        notifyItemChanged(0);
    }

    public void setEmptyVisible(boolean visible) {
        this.emptyVisible = visible;
        notifyItemChanged(0);
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHomeHeaderBinding binding = ItemHomeHeaderBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new HeaderViewHolder(binding, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        holder.binding.homeWelcomeInline.setText("Welcome back, " + userName);
        holder.binding.homeBalance.setText(balance);
        holder.binding.homeApiCount.setText(apiCount + " APIs");
        holder.binding.homeEmpty.setVisibility(emptyVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, which is why every setter notifies position 0 only.
        return 1;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final ItemHomeHeaderBinding binding;

        HeaderViewHolder(@NonNull ItemHomeHeaderBinding binding, Listener listener) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener never changes, so the click handlers are set once per holder and
            // binding does not reassign them.
            binding.homeRecharge.setOnClickListener(v -> listener.onRecharge());
            binding.homeRefreshButton.setOnClickListener(v -> listener.onRefresh());
            binding.homeBuyerSupplierButton.setOnClickListener(v -> listener.onBuyerSupplier());
        }
    }
}
