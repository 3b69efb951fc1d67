// Stand-in for the mediation host API (the host program is not part of this project).
package com.monetization.ads.mediation.rewarded;

/** The reward that a rewarded ad grants: an amount of a type. */
public final class MediatedReward {
    private final int amount;
    private final String type;

    public MediatedReward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() { return amount; }

    public String getType() { return type; }

    @Override
    public String toString() { return "MediatedReward(amount=" + amount + ", type=" + type + ")"; }
}
