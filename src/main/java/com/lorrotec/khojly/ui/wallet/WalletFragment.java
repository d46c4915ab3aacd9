/*
 * Wallet screen: one paged wallet request fills the balance header, a transaction list and a
 * collapsible section of pending recharges, and a recharge form starts a payment. Both lists page
 * on their own, but every request sends both cursors, so txPage, rechargePage and their shown
 * counterparts are shared state that refresh resets and each response either commits or rolls
 * back. A recharge goes to the server first; its reply either opens Razorpay Checkout after a
 * PaymentState is saved to the session, or counts as submitted and triggers a refresh. The
 * rechargeInProgress flag guards the button across those steps and is cleared by errors,
 * onRechargeFinished or onResume.
 */
package com.lorrotec.khojly.ui.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.razorpay.Checkout;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.data.api.ApiClient;
import com.lorrotec.khojly.data.model.ApiResponse;
import com.lorrotec.khojly.data.model.PaymentState;
import com.lorrotec.khojly.data.model.PaymentTransaction;
import com.lorrotec.khojly.data.model.RechargeData;
import com.lorrotec.khojly.data.model.WalletSummaryData;
import com.lorrotec.khojly.data.model.WalletTransaction;
import com.lorrotec.khojly.databinding.FragmentWalletBinding;
import com.lorrotec.khojly.util.ApiErrorUtils;
import com.lorrotec.khojly.util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletFragment extends Fragment {
    private static final int PAGE_SIZE = 10;
    private FragmentWalletBinding binding;
    private WalletTransactionAdapter transactionAdapter;
    private RechargeAdapter rechargeAdapter;
    /**
     * Taken from the latest wallet summary; until the first one arrives it is false, so a recharge
     * reply is then handled as a plain submission.
     */
    private boolean razorpayEnabled = false;
    /**
     * Next page to request for each list, counted from 1; a load-more tap raises one of them
     * before calling loadWallet.
     */
    private int txPage = 1;
    private int rechargePage = 1;
    /**
     * Cleared when the current page reaches the server's last_page or the meta block is missing;
     * load-more taps are ignored while false.
     */
    private boolean hasMoreTx = true;
    private boolean hasMoreRecharge = true;
    /**
     * The last page of each list on screen: a failed load goes back to it, and a page fetched
     * again is not appended twice.
     */
    private int shownTxPage = 1;
    private int shownRechargePage = 1;
    /**
     * Kept so refresh can cancel a request still in flight.
     */
    private Call<ApiResponse<WalletSummaryData>> walletCall;
    /**
     * True from enqueue until a response or a non-cancelled failure arrives; blocks both load-more
     * taps and any second loadWallet.
     */
    private boolean isLoading = false;
    private boolean pendingExpanded = false;
    /**
     * Set for the whole recharge flow, from the server request through the gateway, so repeated
     * taps do not start a second recharge.
     */
    private boolean rechargeInProgress = false;
    /**
     * Fallback minimum until a wallet summary supplies a positive value; zero or negative server
     * values keep the current one.
     */
    private int minRechargeCoins = 100;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentWalletBinding.inflate(inflater, container, false);
        // Both adapters are built before refresh runs below, because refresh writes into both of
        // them.
        transactionAdapter = new WalletTransactionAdapter(this::showTransactionDetail);
        rechargeAdapter = new RechargeAdapter();

        binding.walletTransactions.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.walletTransactions.setAdapter(transactionAdapter);

        binding.walletRecharges.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.walletRecharges.setAdapter(rechargeAdapter);

        binding.btnRecharge.setOnClickListener(v -> startRecharge());
        binding.walletRefresh.setOnRefreshListener(this::refresh);
        binding.walletLoadMoreTx.setOnClickListener(v -> {
            if (!hasMoreTx || isLoading) {
                return;
            }
            // The page is raised before the request and put back if the request fails, so the
            // next tap asks for the same page again.
            txPage += 1;
            loadWallet(false);
        });
        binding.walletLoadMoreRecharge.setOnClickListener(v -> {
            if (!hasMoreRecharge || isLoading) {
                return;
            }
            rechargePage += 1;
            loadWallet(false);
        });
        binding.walletPendingHeader.setOnClickListener(v -> togglePending());

        showLoading(true);
        // Puts the recharge button into its idle state for every new view, matching the flag
        // value.
        setRechargeInProgress(false);
        refresh();
        return binding.getRoot();
    }

    /**
     * With no saved payment state, a recharge still marked in progress is released so the button
     * works again; when a state is saved, the flag is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        SessionManager sessionManager = SessionManager.get(requireContext());
        PaymentState state = sessionManager.getPaymentState();
        if (state == null) {
            setRechargeInProgress(false);
        }
    }

    /**
     * Cancels a load still running, resets both cursors and empties both lists before loading, so
     * page 1 replaces rather than appends.
     */
    public void refresh() {
        if (walletCall != null) walletCall.cancel();
        // Cleared by hand because the cancelled call's onFailure returns early on isCanceled and
        // never resets it; without this, loadWallet below would return at once.
        isLoading = false;
        txPage = 1;
        rechargePage = 1;
        shownTxPage = 1;
        shownRechargePage = 1;
        hasMoreTx = true;
        hasMoreRecharge = true;
        // Every refresh starts with the pending section collapsed.
        pendingExpanded = false;
        transactionAdapter.setItems(new ArrayList<>());
        rechargeAdapter.setItems(new ArrayList<>());
        updatePendingSection();
        loadWallet(true);
    }

    /**
     * Requests the current txPage and rechargePage together; showLoader is true only from refresh,
     * so load-more taps show no full-screen loader.
     */
    private void loadWallet(boolean showLoader) {
        // Only one wallet request runs at a time; refresh() cancels a running one first.
        if (isLoading) {
            return;
        }
        if (showLoader) {
            showLoading(true);
        }
        isLoading = true;
        walletCall = ApiClient.getService(requireContext()).getWallet(
                txPage, PAGE_SIZE, rechargePage, PAGE_SIZE
        );
        walletCall.enqueue(new Callback<ApiResponse<WalletSummaryData>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<WalletSummaryData>> call,
                                   @NonNull Response<ApiResponse<WalletSummaryData>> response) {
                // Replies that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) return;
                isLoading = false;
                binding.walletRefresh.setRefreshing(false);
                showLoading(false);
                // Any error rolls both cursors back to the pages on screen. Example: shownTxPage
                // 2, a tap raises txPage to 3, the request fails, and txPage returns to 2.
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    txPage = shownTxPage;
                    rechargePage = shownRechargePage;
                    Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    return;
                }
                WalletSummaryData data = response.body().data;
                razorpayEnabled = data.razorpay_enabled;
                binding.walletBalance.setText(data.balance + " coins");
                binding.walletCoinValue.setText("1 coin = Rs. " + data.coin_value);
                if (data.min_recharge_coins > 0) {
                    minRechargeCoins = data.min_recharge_coins;
                }
                binding.walletMinRecharge.setText("Minimum recharge: " + minRechargeCoins + " coins");

                // Page 1 replaces the list and later pages append; this relies on txPage being
                // reset by refresh. A page already shown, fetched again because the other list
                // grew, is not appended twice.
                if (txPage == 1) {
                    transactionAdapter.setItems(data.transactions);
                } else if (txPage != shownTxPage) {
                    transactionAdapter.addItems(data.transactions);
                }

                // Only pending recharges are shown in the pending section
                List<PaymentTransaction> pendingRows = new ArrayList<>();
                if (data.recharges != null) {
                    for (PaymentTransaction row : data.recharges) {
                        // Rows with a null status are dropped, and the match ignores case, so
                        // "PENDING" is kept. Every row handed to RechargeAdapter is therefore
                        // pending and gets the warning tag.
                        if (row.status != null && row.status.equalsIgnoreCase("pending")) {
                            pendingRows.add(row);
                        }
                    }
                }

                // Same replace-or-append rule as the transaction list, applied to the filtered
                // rows, so a page with no pending rows appends nothing.
                if (rechargePage == 1) {
                    rechargeAdapter.setItems(pendingRows);
                } else if (rechargePage != shownRechargePage) {
                    rechargeAdapter.addItems(pendingRows);
                }
                // Committed only after both lists are updated, because the comparisons above need
                // the previous values.
                shownTxPage = txPage;
                shownRechargePage = rechargePage;

                // Example: txPage 2 with last_page 3 keeps the button; txPage 3 hides it. A
                // missing meta block also hides it.
                hasMoreTx = data.transactions_meta != null && txPage < data.transactions_meta.last_page;
                hasMoreRecharge = data.recharges_meta != null && rechargePage < data.recharges_meta.last_page;
                binding.walletLoadMoreTx.setVisibility(hasMoreTx ? View.VISIBLE : View.GONE);
                binding.walletLoadMoreRecharge.setVisibility(hasMoreRecharge ? View.VISIBLE : View.GONE);
                // Run last so the count and visibility reflect the rows just set or appended.
                updatePendingSection();
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<WalletSummaryData>> call, @NonNull Throwable t) {
                // A cancelled call comes from refresh, which has already reset the state and
                // started a new request, so nothing is changed here.
                if (call.isCanceled() || !isAdded()) return;
                isLoading = false;
                binding.walletRefresh.setRefreshing(false);
                showLoading(false);
                txPage = shownTxPage;
                rechargePage = shownRechargePage;
                Toast.makeText(requireContext(), "Unable to load wallet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks the typed coin count against the current minimum, then asks the server to create a
     * recharge.
     */
    private void startRecharge() {
        if (rechargeInProgress) {
            return;
        }
        // A null text is treated as an empty field.
        String coinsText = binding.walletCoins.getText() != null
                ? binding.walletCoins.getText().toString().trim()
                : "";
        if (TextUtils.isEmpty(coinsText)) {
            Toast.makeText(requireContext(), "Enter coin amount.", Toast.LENGTH_SHORT).show();
            return;
        }
        int coins;
        try {
            coins = Integer.parseInt(coinsText);
        } catch (NumberFormatException e) {
            // Unparseable input, including numbers beyond int range, becomes 0 and is reported as
            // an invalid amount instead of throwing.
            coins = 0;
        }
        if (coins <= 0) {
            Toast.makeText(requireContext(), "Enter a valid amount.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: with minRechargeCoins 100, an input of 50 is refused with the minimum message.
        if (coins < minRechargeCoins) {
            Toast.makeText(requireContext(), "Minimum recharge is " + minRechargeCoins + " coins.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the request so a second tap returns at the top while this one is pending.
        setRechargeInProgress(true);
        Map<String, Integer> payload = new HashMap<>();
        payload.put("coins", coins);
        ApiClient.getService(requireContext()).recharge(payload).enqueue(new Callback<ApiResponse<RechargeData>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse<RechargeData>> call,
                                   @NonNull Response<ApiResponse<RechargeData>> response) {
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null || response.body().data == null) {
                    setRechargeInProgress(false);
                    Toast.makeText(requireContext(), ApiErrorUtils.getErrorMessage(response), Toast.LENGTH_SHORT).show();
                    return;
                }
                RechargeData data = response.body().data;
                // The gateway opens only when the reply carries a razorpay block and the last
                // summary enabled it; otherwise the request counts as submitted and the wallet
                // reloads. In the gateway branch the flag stays set until onRechargeFinished or
                // onResume clears it.
                if (data.razorpay != null && razorpayEnabled) {
                    launchRazorpay(data);
                } else {
                    setRechargeInProgress(false);
                    Toast.makeText(requireContext(), "Recharge request submitted.", Toast.LENGTH_SHORT).show();
                    refresh();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse<RechargeData>> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                setRechargeInProgress(false);
                Toast.makeText(requireContext(), "Unable to start recharge.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The payment id, order id and coins are saved to the session before checkout opens, so
     * onResume, which releases the button only when no state is saved, keeps it locked during the
     * payment.
     */
    private void launchRazorpay(RechargeData data) {
        try {
            Checkout checkout = new Checkout();
            checkout.setKeyID(data.razorpay.key_id);
            PaymentState state = new PaymentState();
            state.payment_id = data.payment.id;
            state.order_id = data.razorpay.order_id;
            state.coins = data.payment.coins;
            SessionManager.get(requireContext()).savePaymentState(state);

            JSONObject options = new JSONObject();
            options.put("name", "Khojly");
            options.put("description", "Wallet Recharge");
            options.put("order_id", data.razorpay.order_id);
            options.put("currency", data.razorpay.currency);
            // Amount and currency are passed exactly as the server sent them; nothing is converted
            // here.
            options.put("amount", data.razorpay.amount);
            checkout.open(requireActivity(), options);
        } catch (Exception ex) {
            setRechargeInProgress(false);
            Toast.makeText(requireContext(), "Unable to open payment gateway.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public hook that ends the recharge flow and re-enables the button.
     */
    public void onRechargeFinished() {
        setRechargeInProgress(false);
    }

    private void setRechargeInProgress(boolean inProgress) {
        // The flag is stored even without a view, so the double-tap guard in startRecharge still
        // holds.
        rechargeInProgress = inProgress;
        if (binding == null) {
            return;
        }
        binding.walletRechargeLoading.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        binding.btnRecharge.setEnabled(!inProgress);
        binding.btnRecharge.setAlpha(inProgress ? 0.7f : 1f);
        binding.btnRecharge.setText(inProgress ? "Processing..." : "Recharge");
    }

    private void showLoading(boolean show) {
        binding.walletLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the header and container when no pending rows exist. Otherwise it shows the count, for
     * example "3 pending" for 3 rows, and shows the container only when the section is expanded.
     */
    private void updatePendingSection() {
        int count = rechargeAdapter.getItemCount();
        if (count == 0) {
            binding.walletPendingHeader.setVisibility(View.GONE);
            binding.walletPendingContainer.setVisibility(View.GONE);
            return;
        }
        binding.walletPendingHeader.setVisibility(View.VISIBLE);
        binding.walletPendingCount.setText(count + " pending");
        binding.walletPendingContainer.setVisibility(pendingExpanded ? View.VISIBLE : View.GONE);
        // The toggle arrow is turned 180 degrees while the section is expanded.
        binding.walletPendingToggle.setRotation(pendingExpanded ? 180f : 0f);
    }

    private void togglePending() {
        // Toggling does nothing while the section is empty.
        if (rechargeAdapter.getItemCount() == 0) {
            return;
        }
        pendingExpanded = !pendingExpanded;
        binding.walletPendingContainer.setVisibility(pendingExpanded ? View.VISIBLE : View.GONE);
        binding.walletPendingToggle.setRotation(pendingExpanded ? 180f : 0f);
    }

    /**
     * Builds a plain multi-line summary of one transaction and shows it in a bottom sheet; the
     * payment lines appear only when the transaction has a payment source.
     */
    private void showTransactionDetail(WalletTransaction item) {
        if (item == null) {
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("Type: ").append(item.type != null ? item.type : "transaction").append("\n");
        message.append("Coins: ").append(formatCoins(resolveCoins(item))).append("\n");
        if (item.source != null && item.source.api != null && item.source.api.name != null) {
            message.append("API: ").append(item.source.api.name).append("\n");
        }
        PaymentTransaction payment = item.source != null ? item.source.payment : null;
        if (payment != null) {
            message.append("Gateway: ").append(payment.gateway != null ? payment.gateway : "Payment").append("\n");
            message.append("Status: ").append(payment.status != null ? payment.status : "N/A").append("\n");
            // The transaction ID uses the gateway reference and falls back to the payment id when
            // the reference is null or empty.
            if (payment.reference != null && !payment.reference.isEmpty()) {
                message.append("Transaction ID: ").append(payment.reference).append("\n");
            } else {
                message.append("Transaction ID: ").append(payment.id).append("\n");
            }
            message.append("Amount: INR ").append(payment.amount_inr).append("\n");
            message.append("Coins credited: ").append(payment.coins).append("\n");
        }
        if (item.created_at != null) {
            message.append("Date: ").append(item.created_at);
        }
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_wallet_transaction, null);
        TextView body = view.findViewById(R.id.walletTxBody);
        Button close = view.findViewById(R.id.walletTxClose);
        // The null checks let a layout without these ids still open the sheet, just without text
        // or a close button.
        if (body != null) {
            // trim drops the trailing newline left when no date line is added.
            body.setText(message.toString().trim());
        }
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(view);
        if (close != null) {
            close.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    /**
     * Positive values get a plus sign, while zero and negatives print as they are: 50 gives "+50",
     * -20 gives "-20" and 0 gives "0".
     */
    private String formatCoins(int coins) {
        return (coins > 0 ? "+" : "") + coins;
    }

    /**
     * Returns the first non-zero value of coins, amount and the payment's coins. Example: coins 0,
     * amount 0 and payment coins 500 give 500; with no payment the result is 0.
     */
    private int resolveCoins(WalletTransaction item) {
        if (item == null) {
            return 0;
        }
        if (item.coins != 0) {
            return item.coins;
        }
        if (item.amount != 0) {
            return item.amount;
        }
        if (item.source != null && item.source.payment != null) {
            return item.source.payment.coins;
        }
        return 0;
    }
}
