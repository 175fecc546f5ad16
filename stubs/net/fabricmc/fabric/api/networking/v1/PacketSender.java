// Stand-in for Fabric API's PacketSender (see README: stubs/); the stand-in sends no packets.
package net.fabricmc.fabric.api.networking.v1;

public final class PacketSender {
}
