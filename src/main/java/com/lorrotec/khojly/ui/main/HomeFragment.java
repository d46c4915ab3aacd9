/*
 * Home screen that shows a full-width header row above a two-column grid of lookup tiles, joined
 * by a ConcatAdapter. refreshAll fires three independent requests: the wallet balance and the
 * profile go to the header, while the tile list is paged PER_PAGE at a time and appended as the
 * user scrolls near the end. The paging fields currentPage, isLoading, hasMore and apisCall are
 * shared by the scroll listener, resetAndLoad and the request callbacks. resetAndLoad must run
 * before a fresh first page so stale paging state cannot block it or mix into it.
 */
package com.lorrotec.khojly.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiListData;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.ProfileData;
import com.lorrotec.khojly.data.model.User;
import com.lorrotec.khojly.data.model.WalletSummaryData;
import com.lorrotec.khojly.databinding.FragmentHomeBinding;
import com.lorrotec.khojly.ui.MainActivity;
import com.lorrotec.khojly.ui.buyer.BuyerSupplierActivity;
import com.lorrotec.khojly.ui.lookup.LookupActivity;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private static final int PER_PAGE = 30;

    private FragmentHomeBinding binding;
    private ApiAdapter adapter;
    private HomeHeaderAdapter headerAdapter;
    private ConcatAdapter concatAdapter;
    /**
     * Number of the next page to request, not the last page loaded; it starts at 1.
     */
    private int currentPage = 1;
    /**
     * Set while a page request is in flight, so scrolling cannot start a second, overlapping
     * request.
     */
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Kept so that resetAndLoad can cancel a page request that is still in flight.
     */
    private Call<ApiResponse<ApiListData>> apisCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        adapter = new ApiAdapter(item -> {
            Intent intent = new Intent(requireContext(), LookupActivity.class);
            // The tapped item is handed to the lookup screen as a JSON string under the "api" key.
            intent.putExtra("api", new Gson().toJson(item));
            startActivity(intent);
        });

        headerAdapter = new HomeHeaderAdapter(new HomeHeaderAdapter.Listener() {
            @Override
            public void onRecharge() {
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity back to the top with
                // the open_tab extra, instead of stacking a new copy of it.
                Intent intent = new Intent(requireContext(), MainActivity.class);
                intent.putExtra("open_tab", "wallet");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            @Override
            public void onRefresh() {
                // Shows the pull-to-refresh spinner for a refresh started from the header button;
                // the page callbacks clear it again.
                binding.homeRefresh.setRefreshing(true);
                refreshAll();
            }
            @Override
            public void onBuyerSupplier() {
                Intent intent = new Intent(requireContext(), BuyerSupplierActivity.class);
                startActivity(intent);
            }
        });

        concatAdapter = new ConcatAdapter(headerAdapter, adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        // The header row spans the full grid width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Position 0 is the single header row from headerAdapter; every tile takes one of
                // the two spans.
                return position == 0 ? 2 : 1;
            }
        });

        binding.homeApiList.setLayoutManager(layoutManager);
        binding.homeApiList.setAdapter(concatAdapter);
        binding.homeApiList.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_fade_in));
        binding.homeApiList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can bring the end of the list nearer.
                if (dy <= 0) return;
                // The count includes the header row. For example, 31 rows with the last visible
                // row at position 27 gives 31 <= 31, which loads the next page.
                int total = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // Load the next page when within 4 items of the end.
                if (hasMore && !isLoading && total <= lastVisible + 4) {
                    loadApis(false);
                }
            }
        });

        binding.homeRefresh.setOnRefreshListener(this::refreshAll);

        // Shows the saved user's name at once, before the profile request returns.
        SessionManager sessionManager = SessionManager.get(requireContext());
        if (sessionManager.getUser() != null) {
            headerAdapter.updateUser(resolveDisplayName(sessionManager.getUser()));
        }
        showLoading(true);
        refreshAll();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved user each time the screen resumes, so a name saved after the view was
        // created, for example by loadProfile, shows in the header.
        User user = SessionManager.get(requireContext()).getUser();
        if (user != null) {
            headerAdapter.updateUser(resolveDisplayName(user));
        }
    }

    /**
     * The three requests run side by side and can finish in any order; each one updates only its
     * own part of the header or the list.
     */
    private void refreshAll() {
        loadWallet();
        loadProfile();
        resetAndLoad();
    }

    /**
     * The state must be reset before loadApis, since hasMore false from an earlier last page would
     * make the request return at once. A page load still running is cancelled, so its later page
     * cannot arrive as page 1.
     */
    private void resetAndLoad() {
        if (apisCall != null) apisCall.cancel();
        // isLoading is cleared here because the cancelled call's onFailure returns early and never
        // clears it.
        isLoading = false;
        currentPage = 1;
        hasMore = true;
        // Empties the grid while the first page loads; that page then replaces the list through
        // setItems.
        adapter.setItems(null);
        loadApis(true);
    }

    private void loadWallet() {
        ApiClient.getService(requireContext())
                .getWallet(1, 5, 1, 3)
                .enqueue(new Callback<ApiResponse<WalletSummaryData>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<WalletSummaryData>> call,
                                           @NonNull Response<ApiResponse<WalletSummaryData>> response) {
                        // A failed or empty wallet reply leaves the previous balance on screen,
                        // and network failures are ignored without notice.
                        if (!response.isSuccessful() || response.body() == null || response.body().data == null) return;
                        WalletSummaryData data = response.body().data;
                        headerAdapter.updateBalance(data.balance + " coins");
                    }
                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<WalletSummaryData>> call, @NonNull Throwable t) {
                    }
                });
    }

    private void loadProfile() {
        ApiClient.getService(requireContext())
                .getProfile()
                .enqueue(new Callback<ApiResponse<ProfileData>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<ProfileData>> call,
                                           @NonNull Response<ApiResponse<ProfileData>> response) {
                        // Ignores replies that arrive after the fragment is detached, since
                        // requireContext would throw then.
                        if (!isAdded() || !response.isSuccessful() || response.body() == null || response.body().data == null
                                || response.body().data.user == null) return;
                        User user = response.body().data.user;
                        // Saves the fresh user so onResume and the next onCreateView can show the
                        // name before any network reply.
                        SessionManager.get(requireContext()).saveUser(user);
                        headerAdapter.updateUser(resolveDisplayName(user));
                    }
                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<ProfileData>> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Returns the trimmed name unless it is blank or a placeholder ("user" or "khojly user", in
     * any case), then the part of the email before the first '@', and otherwise "User". An email
     * that begins with '@' yields an empty string, which HomeHeaderAdapter.updateUser then shows
     * as "Khojly User".
     */
    private String resolveDisplayName(User user) {
        if (user == null) return "User";
        String raw = user.name;
        if (raw != null && !raw.trim().isEmpty()) {
            String name = raw.trim();
            if (!name.equalsIgnoreCase("user") && !name.equalsIgnoreCase("khojly user")) {
                return name;
            }
        }
        if (user.email != null && user.email.contains("@")) {
            return user.email.substring(0, user.email.indexOf('@'));
        }
        return "User";
    }

    private void loadApis(boolean showLoadingIndicator) {
        // This guard serves both the scroll listener and resetAndLoad: nothing is requested while
        // a page is in flight or after the last page.
        if (isLoading || !hasMore) {
            return;
        }
        if (showLoadingIndicator) {
            showLoading(true);
        }
        isLoading = true;

        apisCall = ApiClient.getService(requireContext())
                .getApis("", currentPage, PER_PAGE);
        apisCall.enqueue(new Callback<ApiResponse<ApiListData>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResponse<ApiListData>> call,
                                           @NonNull Response<ApiResponse<ApiListData>> response) {
                        if (!isAdded()) return;
                        // isLoading is cleared before the error check, so a failed page can be
                        // retried by the next scroll.
                        isLoading = false;
                        binding.homeRefresh.setRefreshing(false);
                        showLoading(false);

                        if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                            Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ApiListData data = response.body().data;
                        if (data.apis != null) {
                            // Page 1 replaces the list; later pages are appended to it.
                            if (currentPage == 1) {
                                adapter.setItems(data.apis);
                            } else {
                                adapter.addItems(data.apis);
                            }
                            currentPage += 1;
                            // With last_page 3, loading page 3 moves currentPage to 4 and ends
                            // paging; a reply without meta also stops paging after this page.
                            hasMore = data.meta != null && currentPage <= data.meta.last_page;
                            // The server total is preferred, and the count of this page's items is
                            // used only when meta is missing.
                            headerAdapter.updateApiCount(data.meta != null ? data.meta.total : data.apis.size());
                        }

                        // The whole list is checked, so an empty later page leaves the empty message
                        // hidden over items already loaded.
                        boolean hasData = adapter.getItemCount() > 0;
                        headerAdapter.setEmptyVisible(!hasData);
                        binding.homeApiList.scheduleLayoutAnimation();
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResponse<ApiListData>> call, @NonNull Throwable t) {
                        // A cancelled call belongs to a request that resetAndLoad has already
                        // replaced, so it must not touch the loading state or show a toast.
                        if (call.isCanceled() || !isAdded()) return;
                        isLoading = false;
                        binding.homeRefresh.setRefreshing(false);
                        showLoading(false);
                        Toast.makeText(requireContext(), "Unable to load APIs.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Toggles the homeLoading view. It is shown for the first page only, since scroll-triggered
     * pages pass false to loadApis.
     */
    private void showLoading(boolean show) {
        binding.homeLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
