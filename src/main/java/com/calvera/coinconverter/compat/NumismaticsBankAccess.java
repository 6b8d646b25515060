/*
 * Reads and debits player bank balances held by the Numismatics mod through reflection, so this
 * code has no compile-time tie to that mod. ensureInitialized looks up the needed classes, fields
 * and methods once and caches them in static fields. Each public query calls it first and falls
 * back to a neutral result (0, false or an empty list) when the lookup failed. Account lookups go
 * from the static BANK field to its accounts map, keyed by player UUID. The leaderboard walks that
 * map, keeps player accounts, sorts them by balance and resolves display names through the server.
 */
package com.calvera.coinconverter.compat;

import com.calvera.coinconverter.coinconverter;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.player.Player;

public final class NumismaticsBankAccess {
    /**
     * initialized records that the lookup has been tried and available records whether it
     * succeeded; both are only written inside the synchronized ensureInitialized, so a failed
     * lookup is never retried.
     */
    private static boolean initialized;
    private static boolean available;
    /**
     * Static field read with get(null); its value is the bank manager instance that owns the
     * accounts map and the optional sync method.
     */
    private static Field bankField;
    /**
     * Expected to hold a Map from player UUID to account object; any other value is treated as "no
     * accounts".
     */
    private static Field accountsField;
    /**
     * Compared by its toString() against "PLAYER" when building the leaderboard.
     */
    private static Field typeField;
    private static Method getBalanceMethod;
    // Bank account methods for debit support
    private static Method deductMethod;
    /**
     * Invoked on the account only after a deduct that reports success.
     */
    private static Method markDirtyMethod;
    // Method to push bank updates to clients (for immediate bank_meter refresh)
    private static Method bankSyncMethod;

    /**
     * Only static members, so instances are not needed.
     */
    private NumismaticsBankAccess() {
    }

    /**
     * Returns 0 when the integration is unavailable, the player has no account, the balance is not
     * a Number or reflection throws, so callers cannot tell an empty account from a failure.
     */
    public static long getPlayerBalance(Player player) {
        if (!ensureInitialized()) {
            return 0L;
        }
        try {
            Object account = getAccount(player.getUUID());
            if (account == null) {
                return 0L;
            }
            // Going through Number.longValue accepts either an int or a long return type from
            // getBalance.
            Object raw = getBalanceMethod.invoke(account);
            return raw instanceof Number n ? n.longValue() : 0L;
        } catch (ReflectiveOperationException ignored) {
            return 0L;
        }
    }

    /**
     * Deducts coins from a player's bank balance using Numismatics' own API.
     * Calls BankAccount.deduct() + BankAccount.markDirty() via reflection, then
     * pushes the change to the player's client if a sync method was found.
     */
    public static boolean deductPlayerBalance(Player player, long amount) {
        if (!ensureInitialized() || deductMethod == null) return false;
        try {
            Object account = getAccount(player.getUUID());
            if (account == null) return false;
            // deduct was resolved with an int parameter, so the long amount is narrowed to int for
            // the call.
            Object result = deductMethod.invoke(account, (int) amount);
            // A Boolean return decides success; a void deduct makes invoke return null, which
            // counts as success.
            boolean success = !(result instanceof Boolean b) || b;
            if (success) {
                if (markDirtyMethod != null) markDirtyMethod.invoke(account);
                // Push update to the player's client so bank_meter refreshes immediately
                if (bankSyncMethod != null && player instanceof ServerPlayer sp) {
                    try {
                        // The sync method is an instance method, so it is called on the current
                        // bank manager. A failure here is only logged and the deduction still
                        // reports success.
                        bankSyncMethod.invoke(bankField.get(null), sp);
                    } catch (ReflectiveOperationException e) {
                        coinconverter.LOGGER.warn("Numismatics bank sync failed — bank_meter may not update immediately", e);
                    }
                }
            }
            return success;
        } catch (ReflectiveOperationException e) {
            coinconverter.LOGGER.error("Failed to deduct {} from {}", amount, player.getName().getString(), e);
            return false;
        }
    }

    /**
     * Returns null when the bank manager is not set, the accounts value is not a Map or the UUID
     * has no entry.
     */
    private static Object getAccount(UUID playerId) throws ReflectiveOperationException {
        Object bankManager = bankField.get(null);
        if (bankManager == null) return null;
        Object accounts = accountsField.get(bankManager);
        if (accounts instanceof Map<?, ?> map) {
            return map.get(playerId);
        }
        return null;
    }

    /**
     * Returns an empty list for a null server, a limit of zero or less, or an unavailable
     * integration, before any reflection runs.
     */
    public static List<LeaderboardEntry> getTopPlayerBalances(MinecraftServer server, int limit) {
        if (server == null || limit <= 0 || !ensureInitialized()) {
            return List.of();
        }

        try {
            Object bankManager = bankField.get(null);
            if (bankManager == null) {
                return List.of();
            }

            Object accountsValue = accountsField.get(bankManager);
            if (!(accountsValue instanceof Map<?, ?> accounts)) {
                return List.of();
            }

            List<LeaderboardEntry> entries = new ArrayList<>();
            for (Map.Entry<?, ?> entry : accounts.entrySet()) {
                // Entries whose key is not a UUID are skipped, since the key is also used to
                // resolve the name.
                if (!(entry.getKey() instanceof UUID accountId)) {
                    continue;
                }

                Object account = entry.getValue();
                if (account == null) {
                    continue;
                }

                Object accountType = typeField.get(account);
                if (accountType == null || !"PLAYER".equals(accountType.toString())) {
                    continue;
                }

                Object rawBalance = getBalanceMethod.invoke(account);
                if (!(rawBalance instanceof Number number)) {
                    continue;
                }

                long balance = number.longValue();
                // Each name is resolved separately, falling back from online players to the
                // profile cache to a shortened UUID.
                entries.add(new LeaderboardEntry(resolvePlayerName(server, accountId), balance));
            }

            // Highest balance first; List.sort is stable, so equal balances keep the map's
            // iteration order. Balances 5, 20, 1, 20 with limit 2 give the two 20s.
            entries.sort(Comparator.comparingLong(LeaderboardEntry::balance).reversed());

            if (entries.size() > limit) {
                // List.copyOf returns an unmodifiable list detached from the working ArrayList.
                return List.copyOf(entries.subList(0, limit));
            }

            return List.copyOf(entries);
        } catch (ReflectiveOperationException | ClassCastException ignored) {
            return List.of();
        }
    }

    /**
     * Locale.US fixes comma grouping whatever the server locale is, e.g. 1234567 becomes
     * "1,234,567".
     */
    public static String formatBalance(long balance) {
        return String.format(Locale.US, "%,d", balance);
    }

    /**
     * initialized is set before the lookup, so every later call returns the cached outcome.
     * available becomes true only if all three classes and six members resolve; bankSyncMethod
     * alone may stay null.
     */
    private static synchronized boolean ensureInitialized() {
        if (initialized) {
            return available;
        }

        initialized = true;
        try {
            Class<?> numismaticsClass = Class.forName("dev.ithundxr.createnumismatics.Numismatics");
            Class<?> globalBankManagerClass = Class.forName("dev.ithundxr.createnumismatics.content.backend.GlobalBankManager");
            Class<?> bankAccountClass = Class.forName("dev.ithundxr.createnumismatics.content.backend.BankAccount");

            // getField and getMethod find only public members, including inherited ones.
            bankField = numismaticsClass.getField("BANK");
            accountsField = globalBankManagerClass.getField("accounts");
            typeField = bankAccountClass.getField("type");
            getBalanceMethod = bankAccountClass.getMethod("getBalance");
            deductMethod = bankAccountClass.getMethod("deduct", int.class);
            markDirtyMethod = bankAccountClass.getMethod("markDirty");

            // Resolve Numismatics' bank sync method using ServerPlayer as parameter type.
            // Try a few candidate names to account for different Numismatics versions.
            // The first name that resolves wins. If none resolves, bankSyncMethod stays null and
            // the integration is still available.
            for (String name : Arrays.asList("sync", "syncToPlayer", "sendToPlayer", "notifyBalanceChange")) {
                try {
                    bankSyncMethod = globalBankManagerClass.getMethod(name, ServerPlayer.class);
                    coinconverter.LOGGER.info("Numismatics bank sync method found: {}(ServerPlayer)", name);
                    break;
                } catch (NoSuchMethodException ignored) {}
            }
            if (bankSyncMethod == null) {
                coinconverter.LOGGER.warn("Numismatics bank sync method not found — bank_meter may not update immediately after purchases");
            }

            available = true;
        } catch (ReflectiveOperationException ignored) {
            available = false;
        }

        return available;
    }

    /**
     * Prefers the live player's profile name, then a cached profile that has a name, and otherwise
     * the UUID prefix.
     */
    private static String resolvePlayerName(MinecraftServer server, UUID playerId) {
        ServerPlayer onlinePlayer = server.getPlayerList().getPlayer(playerId);
        if (onlinePlayer != null) {
            return onlinePlayer.getGameProfile().getName();
        }

        GameProfileCache profileCache = server.getProfileCache();
        if (profileCache != null) {
            Optional<GameProfile> cachedProfile = profileCache.get(playerId);
            if (cachedProfile.isPresent() && cachedProfile.get().getName() != null) {
                return cachedProfile.get().getName();
            }
        }

        // UUID.toString() is 36 characters with its first hyphen at index 8, so this keeps the
        // first hex group, e.g. "123e4567".
        return playerId.toString().substring(0, 8);
    }

    /**
     * One leaderboard row: the resolved display name and the raw balance.
     */
    public record LeaderboardEntry(String name, long balance) {
    }
}
