package com.lorrotec.khojly.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrotec.khojly.BackendTestCase;
import com.lorrotec.khojly.R;
import com.lorrotec.khojly.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Wallet tab of MainActivity against the stand-in: balance, lists, pending recharges, detail sheet. */
public class WalletFragmentTest extends BackendTestCase {

    /** The screen that openWallet() started last. */
    static ActivityController<MainActivity> controller;

    static MainActivity openWallet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("open_tab", "wallet");
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.walletLoading) != null
                && activity.findViewById(R.id.walletLoading).getVisibility() == View.GONE);
        return activity;
    }

    /** Title, meta and date of a transaction row. */
    static String row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.walletTransactions);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.txTitle) + " / " + text(row, R.id.txMeta) + " / " + text(row, R.id.txDate);
    }

    /** Opens the detail sheet of a transaction row, returns its text and closes it. */
    static String sheet(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.walletTransactions);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String body = text(dialog.getWindow().getDecorView(), R.id.walletTxBody);
        dialog.findViewById(R.id.walletTxClose).performClick();
        return body;
    }

    static int rows(MainActivity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private void addTransaction(int id, String type, int coins, int amount, String source, int sourceId) {
        backend.transactions.add(JsonParser.parseString("{'id':" + id + ",'user_id':1,'type':'" + type
                + "','coins':" + coins + ",'amount':" + amount + ",'source_type':" + source
                + ",'source_id':" + sourceId + ",'created_at':'2025-02-0" + (id % 10) + "T10:00:00Z'}")
                .getAsJsonObject());
    }

    private void addPayment(int id, String status, int coins) {
        JsonObject p = backend.payments.get(0).deepCopy();
        p.addProperty("id", id);
        p.addProperty("status", status);
        p.addProperty("coins", coins);
        p.addProperty("amount_inr", coins);
        backend.payments.add(p);
    }

    @Test
    public void showsBalancePagedTransactionsPendingRechargesDetailAndRefreshes() {
        for (int id = 5; id <= 12; id++) addTransaction(id, "credit", 1, 1, null, 0);
        addPayment(2, "pending", 300);
        addPayment(3, "failed", 200);
        signIn(SEEDED);
        MainActivity activity = openWallet();
        View screen = activity.findViewById(R.id.mainContainer);

        assertEquals("495 coins", text(screen, R.id.walletBalance));
        assertEquals("1 coin = Rs. 1", text(screen, R.id.walletCoinValue));
        assertEquals("Minimum recharge: 100 coins", text(screen, R.id.walletMinRecharge));
        assertEquals(10, rows(activity, R.id.walletTransactions));
        activity.findViewById(R.id.walletLoadMoreTx).performClick();
        waitFor(() -> rows(activity, R.id.walletTransactions) == 12);
        assertEquals(View.GONE, activity.findViewById(R.id.walletLoadMoreTx).getVisibility());
        assertEquals("Wallet Recharge / Coins: +500 | razorpay | completed / 2025-01-09", row(activity, 11));
        assertEquals("Type: credit\nCoins: +500\nGateway: razorpay\nStatus: completed\nTransaction ID: pay_SEED0001"
                + "\nAmount: INR 500\nCoins credited: 500\nDate: 2025-01-09T11:01:00Z", sheet(activity, 11));

        assertEquals("1 pending", text(screen, R.id.walletPendingCount));
        View pending = activity.findViewById(R.id.walletPendingContainer);
        assertEquals(View.GONE, pending.getVisibility());
        activity.findViewById(R.id.walletPendingHeader).performClick();
        assertEquals(View.VISIBLE, pending.getVisibility());
        RecyclerView recharges = activity.findViewById(R.id.walletRecharges);
        waitFor(() -> recharges.findViewHolderForAdapterPosition(0) != null);
        View recharge = recharges.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Recharge 300 coins pending INR 300", text(recharge, R.id.rechargeTitle) + " "
                + text(recharge, R.id.rechargeStatus) + " " + text(recharge, R.id.rechargeMeta));
        activity.findViewById(R.id.walletPendingHeader).performClick();
        assertEquals(View.GONE, pending.getVisibility());

        backend.user(SEEDED).addProperty("wallet_balance", 600);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.walletRefresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> text(screen, R.id.walletBalance).equals("600 coins"));
        assertEquals(10, rows(activity, R.id.walletTransactions));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.walletLoadMoreTx).getVisibility());
    }

    @Test
    public void loadingMoreOfOneListKeepsTheOtherAndLeavingIsQuiet() {
        for (int id = 5; id <= 12; id++) addTransaction(id, "credit", 1, 1, null, 0);
        for (int id = 2; id <= 12; id++) addPayment(id, "pending", 100 + id);
        signIn(SEEDED);
        MainActivity activity = openWallet();
        assertEquals(10, rows(activity, R.id.walletRecharges));
        activity.findViewById(R.id.walletLoadMoreRecharge).performClick();
        waitFor(() -> rows(activity, R.id.walletRecharges) == 11);
        activity.findViewById(R.id.walletLoadMoreTx).performClick();
        waitFor(() -> rows(activity, R.id.walletTransactions) == 12);
        assertEquals(11, rows(activity, R.id.walletRecharges));

        leaveBeforeAnswer(controller, () -> {
            ((EditText) activity.findViewById(R.id.walletCoins)).setText("100");
            activity.findViewById(R.id.btnRecharge).performClick();
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                    activity.findViewById(R.id.walletRefresh), "mListener").onRefresh();
            backend.tokens.clear();
        });
    }

    @Test
    public void rowsSignDebitsAndTitleBySourceThenTypeWhileSheetTakesFirstNonZeroCoins() {
        backend.transactions.clear();
        addTransaction(1, "credit", 0, 0, "'payment'", 1);
        addTransaction(2, "debit", 5, 5, "'api_request'", 1);
        addTransaction(3, "DEBIT", 7, 7, null, 0);
        addTransaction(4, "debit", -3, 0, null, 0);
        addTransaction(5, "credit", 0, 9, null, 0);
        addTransaction(6, "refund", 0, 0, null, 0);
        signIn(SEEDED);
        MainActivity activity = openWallet();

        assertEquals("Transaction / Coins: 0 / 2025-02-06", row(activity, 0));
        assertEquals("Type: refund\nCoins: 0\nDate: 2025-02-06T10:00:00Z", sheet(activity, 0));
        assertEquals("Wallet Credit / Coins: +9 / 2025-02-05", row(activity, 1));
        assertEquals("Type: credit\nCoins: +9\nDate: 2025-02-05T10:00:00Z", sheet(activity, 1));
        assertEquals("API Usage / Coins: -3 / 2025-02-04", row(activity, 2));
        assertEquals("API Usage / Coins: -7 / 2025-02-03", row(activity, 3));
        assertEquals("GST Info / Coins: -5 / 2025-02-02", row(activity, 4));
        assertEquals("Type: debit\nCoins: +5\nAPI: GST Info\nDate: 2025-02-02T10:00:00Z", sheet(activity, 4));
        assertEquals("Wallet Recharge / Coins: +500 | razorpay | completed / 2025-02-01", row(activity, 5));
        assertEquals("Coins: +500", sheet(activity, 5).split("\n")[1]);
    }
}
