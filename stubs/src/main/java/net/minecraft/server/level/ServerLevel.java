// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the overworld, saved to and loaded from the server's world save.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {

    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    /** Loads the blocks, block entities and saved data kept in the save. */
    public ServerLevel(MinecraftServer server, MinecraftServer.WorldSave save) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(save.data);
        blocks.putAll(save.blocks);
        save.blockEntities.forEach((pos, tag) -> {
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof BaseEntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.loadWithComponents(tag, HolderLookup.Provider.EMPTY);
                addBlockEntity(blockEntity);
            }
        });
    }

    public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /**
     * The game writes chunks and saved data to files; this copies the current blocks and block
     * entity tags into the in-memory save, replacing what it held.
     */
    public void save(MinecraftServer.WorldSave save) {
        dataStorage.save();
        save.blocks.clear();
        save.blocks.putAll(blocks);
        save.blockEntities.clear();
        for (Map.Entry<BlockPos, BlockEntity> entry : blockEntities.entrySet()) {
            CompoundTag tag = entry.getValue().saveWithoutMetadata(HolderLookup.Provider.EMPTY);
            save.blockEntities.put(entry.getKey(), tag);
        }
    }
}
