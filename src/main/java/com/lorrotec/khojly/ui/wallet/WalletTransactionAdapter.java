/*
 * Lists wallet transactions in a RecyclerView and reports row taps to an optional listener.
 * setItems replaces the list, and addItems appends a page with a range insert. Each bind takes a
 * title, a line of coins and payment details, and a shortened date from the same WalletTransaction
 * fields.
 */
package com.lorrotec.khojly.ui.wallet;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.data.model.PaymentTransaction;
import com.lorrotec.khojly.data.model.WalletTransaction;
import com.lorrotec.khojly.databinding.ItemWalletTxBinding;

import java.util.ArrayList;
import java.util.List;

public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionAdapter.TxViewHolder> {

    public interface OnTransactionClickListener {
        void onTransactionClick(WalletTransaction item);
    }

    /**
     * Owned copy of the rows; the setters copy entries in instead of keeping the caller's list.
     */
    private final List<WalletTransaction> items = new ArrayList<>();
    private final OnTransactionClickListener listener;

    public WalletTransactionAdapter(OnTransactionClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<WalletTransaction> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<WalletTransaction> data) {
        // Null or empty pages return before any notify, so no zero-length insert is reported.
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @NonNull
    @Override
    public TxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemWalletTxBinding binding = ItemWalletTxBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new TxViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull TxViewHolder holder, int position) {
        WalletTransaction item = items.get(position);

        String title = buildTitle(item);
        holder.binding.txTitle.setText(title);
        holder.binding.txMeta.setText(buildMeta(item));
        // Only the first ten characters are shown and shorter strings appear whole; null clears
        // the field, so a recycled row keeps no old date.
        if (item.created_at != null) {
            holder.binding.txDate.setText(item.created_at.length() >= 10
                    ? item.created_at.substring(0, 10)
                    : item.created_at);
        } else {
            holder.binding.txDate.setText("");
        }
        // The listener is set again on every bind, so a recycled row reports its current item and
        // not the one it showed before.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransactionClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks run in order: any payment source wins, then an API name, then the type in any case.
     * For example, a debit with neither source gives "API Usage".
     */
    private String buildTitle(WalletTransaction item) {
        if (item == null) {
            return "Transaction";
        }
        if (item.source != null && item.source.payment != null) {
            return "Wallet Recharge";
        }
        if (item.source != null && item.source.api != null && item.source.api.name != null) {
            return item.source.api.name;
        }
        if ("credit".equalsIgnoreCase(item.type)) {
            return "Wallet Credit";
        }
        if ("debit".equalsIgnoreCase(item.type)) {
            return "API Usage";
        }
        return "Transaction";
    }

    private String buildMeta(WalletTransaction item) {
        if (item == null) {
            return "";
        }
        StringBuilder meta = new StringBuilder();
        meta.append("Coins: ").append(formatCoins(item));
        PaymentTransaction payment = item.source != null ? item.source.payment : null;
        if (payment != null) {
            // Gateway and status are appended only when non-empty, each after a " | " separator
            // that follows the coins text.
            if (payment.gateway != null && !payment.gateway.isEmpty()) {
                meta.append(" | ").append(payment.gateway);
            }
            if (payment.status != null && !payment.status.isEmpty()) {
                meta.append(" | ").append(payment.status);
            }
        }
        return meta.toString();
    }

    private String formatCoins(WalletTransaction item) {
        if (item == null) {
            return "0";
        }
        // Uses coins, falls back to amount, and uses the payment's coins only when both are zero.
        int coins = item.coins != 0 ? item.coins : item.amount;
        if (coins == 0 && item.source != null && item.source.payment != null) {
            coins = item.source.payment.coins;
        }
        // Debits are shown as negative amounts
        if ("debit".equalsIgnoreCase(item.type) && coins > 0) {
            coins = -coins;
        }
        // Example: type debit, coins 0 and amount 25 give "-25". A debit that is already negative
        // is left unchanged, and zero prints without a sign.
        if (coins == 0) {
            return "0";
        }
        String prefix = coins > 0 ? "+" : "";
        return prefix + coins;
    }

    static class TxViewHolder extends RecyclerView.ViewHolder {
        final ItemWalletTxBinding binding;

        TxViewHolder(@NonNull ItemWalletTxBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
