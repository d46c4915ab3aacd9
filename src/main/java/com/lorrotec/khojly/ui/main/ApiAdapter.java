/*
 * Shows a list of ApiItem entries as clickable tiles in a RecyclerView. setItems replaces the
 * whole list and addItems appends a page at the end, so a pager can fill it step by step. Each
 * bind picks the tile's title and icon from the item's slug, with fallbacks for slugs it does not
 * know, and shortens the description. A tap on a tile is forwarded to the Listener with the item
 * bound to that tile.
 */
package com.lorrotec.khojly.ui.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.model.ApiItem;
import com.lorrotec.khojly.databinding.ItemApiTileBinding;

import java.util.ArrayList;
import java.util.List;

public class ApiAdapter extends RecyclerView.Adapter<ApiAdapter.ApiViewHolder> {

    /**
     * Receives the ApiItem of the tapped tile; it is set once through the constructor.
     */
    public interface Listener {
        void onApiClick(ApiItem api);
    }

    /**
     * Backing list owned by the adapter; entries are added into it, so later changes to a caller's
     * list do not reach the adapter.
     */
    private final List<ApiItem> items = new ArrayList<>();
    private final Listener listener;

    public ApiAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all entries, and null just clears the list; a full-data notification is used
     * because the old and new sizes can differ in any way.
     */
    public void setItems(List<ApiItem> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and reports only the inserted range, so rows already shown are not
     * rebound. For example, with 30 items and a page of 30 it notifies positions 30 to 59. Null or
     * empty input does nothing.
     */
    public void addItems(List<ApiItem> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @NonNull
    @Override
    public ApiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemApiTileBinding binding = ItemApiTileBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ApiViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ApiViewHolder holder, int position) {
        ApiItem item = items.get(position);
        holder.binding.apiName.setText(getDisplayName(item));
        // The singular form is used only for exactly 1, so 0 gives "0 coins".
        String coinsText = item.coins == 1 ? "1 coin" : item.coins + " coins";
        holder.binding.apiCoins.setText(coinsText);
        holder.binding.apiDescription.setText(getDescription(item));
        holder.binding.apiIcon.setImageResource(getIconRes(item));
        // The lambda captures this bind's item, so a recycled holder reports the item it was most
        // recently bound to.
        holder.binding.getRoot().setOnClickListener(v -> listener.onApiClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null item or a null or unknown slug falls back to the search icon, and several slugs share
     * one icon.
     */
    private int getIconRes(ApiItem item) {
        if (item == null) return R.drawable.ic_search;
        String slug = item.slug != null ? item.slug : "";
        switch (slug) {
            case "pan-details":
                return R.drawable.ic_pan;
            case "gst-number":
                return R.drawable.ic_number;
            case "gst-info":
            case "gst-contact":
                return R.drawable.ic_gst;
            case "cin-details":
                return R.drawable.ic_cin;
            case "lpg-details":
                return R.drawable.ic_lpg;
            case "rc-numbers":
                return R.drawable.ic_rc;
            case "vehicle-details":
            case "vehicle-chassis":
                return R.drawable.ic_vehicle;
            case "gst-address":
                return R.drawable.ic_location;
            default:
                return R.drawable.ic_search;
        }
    }

    /**
     * Known slugs get fixed titles; any other slug uses the item's own name, or an empty string
     * when that name is null.
     */
    private String getDisplayName(ApiItem item) {
        if (item == null) return "";
        String slug = item.slug != null ? item.slug : "";
        switch (slug) {
            case "gst-number":
                return "GST Number";
            case "gst-info":
                return "GST Info";
            case "gst-address":
                return "GST Address";
            case "gst-contact":
                return "GST Contact";
            case "pan-details":
                return "PAN Details";
            case "cin-details":
                return "CIN Details";
            case "lpg-details":
                return "LPG Details";
            case "rc-numbers":
                return "RC Numbers";
            case "vehicle-details":
                return "Vehicle Details";
            case "vehicle-chassis":
                return "Vehicle Chassis";
            default:
                return item.name != null ? item.name : "";
        }
    }

    private String getDescription(ApiItem item) {
        // A null item, a missing description or a blank one all show the default line.
        if (item == null || item.description == null) return "Instant verified lookup.";
        String text = item.description.trim();
        if (text.isEmpty()) return "Instant verified lookup.";
        // Keeps at most 80 characters. A 100-character text becomes its first 77 characters,
        // trimmed of trailing spaces, plus "...", which is 80 characters or fewer.
        if (text.length() > 80) {
            return text.substring(0, 77).trim() + "...";
        }
        return text;
    }

    static class ApiViewHolder extends RecyclerView.ViewHolder {
        final ItemApiTileBinding binding;

        ApiViewHolder(@NonNull ItemApiTileBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
