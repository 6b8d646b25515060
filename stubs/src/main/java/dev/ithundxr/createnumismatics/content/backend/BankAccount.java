// Stand-in for the Numismatics mod's bank account.
package dev.ithundxr.createnumismatics.content.backend;

public class BankAccount {

    public enum Type { PLAYER }

    public final Type type;
    private int balance;

    public BankAccount(Type type) {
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

    /** Marks the account for the bank's next save; this bank lives in memory only. */
    public void markDirty() {}
}
