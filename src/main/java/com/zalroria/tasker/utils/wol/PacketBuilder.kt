package com.zalroria.tasker.utils.wol

import java.net.DatagramPacket
import java.net.InetAddress

object PacketBuilder {

    /**
     * A wake-on-LAN magic packet: six 0xFF bytes, then the MAC sixteen times (102 bytes). The MAC
     * is six hex pairs separated by ':' or '-'. The packet goes to broadcast when one is given,
     * else to address.
     */
    fun buildMagicPacket(address: String, mac: String, port: Int, broadcast: InetAddress?): DatagramPacket {
        val parts = mac.trim().split(":", "-")
        require(parts.size == 6) { "Invalid MAC address: $mac" }
        val macBytes = ByteArray(6) { parts[it].toInt(16).toByte() }

        val bytes = ByteArray(6 + 16 * macBytes.size)
        for (i in 0 until 6) {
            bytes[i] = 0xFF.toByte()
        }
        for (i in 6 until bytes.size step macBytes.size) {
            System.arraycopy(macBytes, 0, bytes, i, macBytes.size)
        }

        return DatagramPacket(bytes, bytes.size, broadcast ?: InetAddress.getByName(address), port)
    }
}
