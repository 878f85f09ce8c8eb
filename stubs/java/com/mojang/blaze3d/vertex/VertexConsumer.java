// Stand-in for Minecraft 1.21.1's VertexConsumer (not served by any reachable registry): written from the mod's calls.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);
}
