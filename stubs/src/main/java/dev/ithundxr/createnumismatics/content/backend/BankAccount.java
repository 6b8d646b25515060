// Stand-in for the Numismatics mod's bank account.
package dev.ithundxr.createnumismatics.content.backend;

import java.util.UUID;

public class BankAccount {

    public enum Type { PLAYER }

    public final UUID id;
    public final Type type;
    private int balance;
    private boolean dirty;

    public BankAccount(UUID id, Type type) {
        this.id = id;
        this.type = type;
    }

    public int getBalance() { return balance; }

    public void setBalance(int balance) {
        this.balance = balance;
        markDirty();
    }

    /** Takes the amount off; false, with nothing taken, when the balance is short. */
    public boolean deduct(int amount) {
        if (amount < 0 || balance < amount) return false;
        balance -= amount;
        return true;
    }

    public void markDirty() { dirty = true; }

    public boolean isDirty() { return dirty; }
}
