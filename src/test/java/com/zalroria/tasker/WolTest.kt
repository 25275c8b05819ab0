/*
 * Exercises the Wake-on-LAN computer screen end to end: adding a computer through its dialog, the
 * UDP packets a row tap sends, the help note, and deleting through a row's menu. Computers are
 * either typed in through the screen or seeded straight into App.actionDao with computer(). Each
 * test then checks both the stored actions and the rows the screen shows.
 */
package com.zalroria.tasker

import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.ui.WOLComputerManage
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WolTest : ScreenDriver() {
    private fun computer(name: String, mac: String) = App.actionDao.insert(Action("",
        Action.WOLComputer(name, mac, "127.0.0.1").toJSONObject().toString(), Action.ActionType.WOL.type, "WOL $name", ""))

    private fun wol() = open(WOLComputerManage::class.java)

    @Test
    fun addComputer() {
        val a = wol()
        tool(a, R.id.action_add_computer)
        type(R.id.text_computer_name, "Desk")
        type(R.id.text_computer_mac, "01:23:45:67:89:AB")
        type(R.id.text_computer_ip, "127.0.0.1")
        ok()
        assertEquals(listOf("WOL Desk {\"computerName\":\"Desk\",\"computerMac\":\"01:23:45:67:89:AB\",\"computerAddress\":\"127.0.0.1\"}"),
            App.actionDao.getAllWOLAction().map { "${it.action_name} ${it.message}" })
        assertEquals(listOf("WOL Desk|01:23:45:67:89:AB"), rows(a).map(::text))
    }

    @Test
    fun tapWakesOnPorts9And7AndABadMacSendsNothing() {
        // "01:23:45" has only three octets, so tapping this row is expected to send no packet at
        // all.
        computer("Broken", "01:23:45")
        // Dashes and lowercase hex are accepted, and the bytes come out the same as
        // "01:23:45:67:89:ab".
        computer("Desk", "01-23-45-67-89-ab")
        // Both ports are bound before any row is tapped, because a UDP packet sent to an unbound
        // port is simply dropped; the 5 s timeout makes a missing packet fail the test instead of
        // hanging it.
        val ports = listOf(9, 7).map { DatagramSocket(InetSocketAddress("127.0.0.1", it)).apply { soTimeout = 5000 } }
        try {
            val a = wol()
            rows(a).forEach { it.performClick() }
            // A magic packet is six 0xff bytes followed by the 6-byte MAC 16 times: 6 + 96 = 102
            // bytes, or 204 hex characters.
            val magic = "ff".repeat(6) + "0123456789ab".repeat(16)
            for (socket in ports) {
                // The 200-byte buffer is larger than the 102-byte packet, so copyOf(packet.length)
                // trims the unused tail before the comparison.
                val packet = DatagramPacket(ByteArray(200), 200)
                socket.receive(packet)
                assertEquals(magic, packet.data.copyOf(packet.length).toHexString())
            }
            // A short extra wait on port 9 must time out, showing that no further packet came,
            // neither one from the bad MAC nor a repeat.
            ports[0].soTimeout = 300
            assertThrows(SocketTimeoutException::class.java) { ports[0].receive(DatagramPacket(ByteArray(200), 200)) }
        } finally {
            // Closing the sockets in finally frees ports 9 and 7 even when an assertion fails.
            ports.forEach { it.close() }
        }
    }

    @Test
    fun note() {
        tool(wol(), R.id.action_note_wol)
        assertTrue(message().startsWith("Wake on LAN (WOL) is a feature"))
    }

    @Test
    fun delete() {
        computer("Desk", "01:23:45:67:89:AB")
        val a = wol()
        menu(rows(a).single(), "Delete")
        assertEquals(listOf<Action>(), App.actionDao.getAllWOLAction())
        assertEquals(0, rows(a).size)
    }
}
