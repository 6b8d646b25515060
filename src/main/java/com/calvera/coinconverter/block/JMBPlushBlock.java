/*
 * Defines a wall-, floor- or ceiling-mounted plush block that stores its facing, attaches to a
 * solid neighbour and carries a JMBPlushBlockEntity holding its owner and accumulated coins.
 * Right-clicks by the owner go through a two-step confirmation kept in a static map. A confirmed
 * click pays half the accumulated coins, removes the block and hands back the plush item. Breaking
 * the block by hand pays the same half to whoever breaks it, with a server-wide announcement when
 * that player is not the owner. Shapes, survival and rotation all read the FACING property set at
 * placement.
 */
package com.calvera.coinconverter.block;

import com.calvera.coinconverter.block.entity.JMBPlushBlockEntity;
import com.calvera.coinconverter.registry.ModItems;
import com.calvera.coinconverter.spin.NumismaticsCoinHelper;
import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class JMBPlushBlock extends BaseEntityBlock implements LiquidBlockContainer {
    public static final MapCodec<JMBPlushBlock> CODEC = simpleCodec(JMBPlushBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    /**
     * Each shape is a 2-pixel-thick slab, in block pixel units 0 to 16, lying against the
     * supporting face: UP sits on the floor at y 0..2, SOUTH presses against the north edge at z
     * 0..2, and DOWN hangs from the ceiling at y 14..16.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        SHAPES.put(Direction.UP, Block.box(3, 0, 0, 13, 2, 16));
        SHAPES.put(Direction.SOUTH, Block.box(3, 0, 0, 13, 16, 2));
        SHAPES.put(Direction.NORTH, Block.box(3, 0, 14, 13, 16, 16));
        SHAPES.put(Direction.EAST, Block.box(0, 0, 3, 2, 16, 13));
        SHAPES.put(Direction.WEST, Block.box(14, 0, 3, 16, 16, 13));
        SHAPES.put(Direction.DOWN, Block.box(3, 14, 0, 13, 16, 16));
    }

    public JMBPlushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All six directions are put into SHAPES above, so the UP fallback only matters if an
        // entry were absent.
        return SHAPES.getOrDefault(state.getValue(FACING), SHAPES.get(Direction.UP));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face becomes FACING, so clicking the top of a block gives UP and clicking a
        // block's south side gives SOUTH; canSurvive then looks back through that face for
        // support.
        return this.defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Support comes from the neighbour on the opposite side of FACING, which is the block that
        // was clicked: for UP it is the block below, for SOUTH the block to the north. Placement
        // is refused unless that block is solid.
        Direction facing = state.getValue(FACING);
        return level.getBlockState(pos.relative(facing.getOpposite())).isSolid();
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext useContext) {
        // Returning false keeps the plush from being overwritten when another block is placed into
        // its space.
        return false;
    }

    // LiquidBlockContainer overrides that refuse any liquid
    @Override
    public boolean canPlaceLiquid(@Nullable Player player, BlockGetter level, BlockPos pos, BlockState state, Fluid fluid) {
        return false;
    }

    @Override
    public boolean placeLiquid(LevelAccessor level, BlockPos pos, BlockState state, FluidState fluidState) {
        return false;
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Horizontal rotations and mirrors turn the wall facings, while UP and DOWN come through
        // unchanged, so floor and ceiling plushes keep their orientation.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    // -- Block Entity --

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new JMBPlushBlockEntity(pos, state);
    }

    /**
     * Pending collect confirmations, keyed by the pair (player UUID, block position) and valued by
     * the millisecond time of the first click. An entry is removed only by a confirming click, so
     * an unconfirmed first click stays in the map.
     */
    private static final ConcurrentHashMap<Map.Entry<UUID, BlockPos>, Long> COLLECT_CONFIRM = new ConcurrentHashMap<>();
    private static final long CONFIRM_WINDOW_MS = 5000;

    /**
     * Collecting takes two right-clicks by the owner on the same plush within CONFIRM_WINDOW_MS; a
     * late second click restarts the confirmation.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client side only reports success so the hand swings; coins and block removal happen
        // in the server-side call.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof JMBPlushBlockEntity plushBe)) {
            return InteractionResult.PASS;
        }

        UUID owner = plushBe.getOwnerUUID();
        // A plush with no recorded owner can't be collected by anyone; only the stored owner's
        // UUID passes, and everyone else gets a red message with the click consumed.
        if (owner == null || !owner.equals(player.getUUID())) {
            player.sendSystemMessage(Component.literal("This plush isn't yours to collect.")
                    .withStyle(s -> s.withColor(0xFF5555)));
            return InteractionResult.CONSUME;
        }

        long accumulated = plushBe.computeAccumulatedCoins();
        // The payout is half the accumulated coins, rounded down by integer division: 1,001
        // accumulated pays 500, and 1 pays 0, which takes the no-coins branch.
        long payout = accumulated / 2;

        Map.Entry<UUID, BlockPos> id = Map.entry(player.getUUID(), pos);
        long now = System.currentTimeMillis();
        Long pending = COLLECT_CONFIRM.get(id);

        // The comparison is strict: a first click at 0 ms and a second at 4,999 ms confirms, while
        // a second click at 5,000 ms falls to the else branch, which stores a new timestamp and
        // asks again.
        if (pending != null && (now - pending) < CONFIRM_WINDOW_MS) {
            // Clearing the entry means a plush placed later at the same spot starts from a fresh
            // confirmation.
            COLLECT_CONFIRM.remove(id);

            if (payout > 0) {
                NumismaticsCoinHelper.giveCoins(player, (int) payout);
                player.sendSystemMessage(Component.literal("You collected your plush and earned \u00a76"
                        + String.format("%,d", payout) + " coins\u00a7r!")
                        .withStyle(s -> s.withColor(0xFFFFFF)));
            } else {
                player.sendSystemMessage(Component.literal("You retrieved your plush (no coins accumulated yet).")
                        .withStyle(s -> s.withColor(0xAAAAAA)));
            }

            // Passing false skips the block's own drops. The only plush item returned is the one
            // built below, which goes to the inventory or, when that is full, is dropped at the
            // block's centre one block up.
            level.destroyBlock(pos, false);

            ItemStack plushItem = new ItemStack(ModItems.JMB_PLUSH.get());
            if (!player.addItem(plushItem)) {
                Containers.dropItemStack(level,
                        pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, plushItem);
            }
        } else {
            // First click: show confirmation
            COLLECT_CONFIRM.put(id, now);

            if (payout > 0) {
                player.sendSystemMessage(Component.literal("Collect plush and earn \u00a76"
                        + String.format("%,d", payout)
                        + " coins\u00a7r? Right-click again within 5s to confirm.")
                        .withStyle(s -> s.withColor(0xFFFF55)));
            } else {
                player.sendSystemMessage(Component.literal("Retrieve your plush (no coins yet)? Right-click again within 5s to confirm.")
                        .withStyle(s -> s.withColor(0xAAAAAA)));
            }
        }

        return InteractionResult.CONSUME;
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // This runs before the block is removed, so the block entity and its coin count are still
        // readable here. Unlike collection, the payout has no ownership check.
        if (!level.isClientSide) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof JMBPlushBlockEntity plushBe) {
                UUID owner = plushBe.getOwnerUUID();
                boolean isOwner = owner != null && owner.equals(player.getUUID());

                long accumulated = plushBe.computeAccumulatedCoins();
                long payout = accumulated / 2;

                // Anyone breaking the plush receives the same half payout as collecting; only the
                // messages depend on whether the breaker is the owner.
                if (payout > 0) {
                    NumismaticsCoinHelper.giveCoins(player, (int) payout);

                    if (isOwner) {
                        player.sendSystemMessage(Component.literal("You broke your plush and earned \u00a76"
                                + String.format("%,d", payout) + " coins\u00a7r!")
                                .withStyle(s -> s.withColor(0xFFFFFF)));
                    } else {
                        // Someone else broke it - announce!
                        player.sendSystemMessage(
                                Component.literal("\u00A76\u00A7lPlush found!\u00A7r You walked away with \u00a76"
                                        + String.format("%,d", payout) + " coins\u00a7r!")
                                        .withStyle(s -> s.withColor(0xFFFFFF)));

                        // Broadcast to the server
                        if (level instanceof ServerLevel serverLevel) {
                            // The announcement goes to every player in the server's player list
                            // and names the breaker, who has also received the personal message
                            // above.
                            serverLevel.getServer().getPlayerList().broadcastSystemMessage(
                                    Component.literal("\u00A76[JMB Plush]\u00A7r "
                                            + player.getName().getString()
                                            + " found the hidden plush and stole \u00a76"
                                            + String.format("%,d", payout) + " coins\u00a7r!"),
                                    false);
                        }
                    }
                }
            }
        }

        // The parent is called last, so the default breaking behaviour follows the payout.
        return super.playerWillDestroy(level, pos, state, player);
    }
}
