package com.lorrotec.khojly.data.model;

import java.util.Map;

/**
 * One wallet ledger entry with its type, coins, amount and linked source.
 */
public class WalletTransaction {
    public int id;
    public String type;
    public int coins;
    public int amount;
    /**
     * A free-form map, since its keys and value types are not fixed here.
     */
    public Map<String, Object> meta;
    public String source_type;
    public int source_id;
    public String created_at;
    public WalletSource source;
}
