// Stand-in for the Numismatics mod's bank: an account per player.
package dev.ithundxr.createnumismatics.content.backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GlobalBankManager {

    public final Map<UUID, BankAccount> accounts = new HashMap<>();

    public BankAccount getOrCreateAccount(UUID id, BankAccount.Type type) {
        return accounts.computeIfAbsent(id, key -> new BankAccount(type));
    }
}
