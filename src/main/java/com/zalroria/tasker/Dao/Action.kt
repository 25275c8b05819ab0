/*
 * Room entity for a stored action, tagged by an integer type code, plus factories that build
 * actions from LocalNotify and Scenes rows and a nested WOLComputer that converts to and from JSON
 * and sends wake-on-LAN packets. The factories copy the source title or name into action_name and
 * the source row id into itemId.
 */
package com.zalroria.tasker.Dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zalroria.tasker.utils.wol.PacketBuilder
import java.net.DatagramPacket
import java.net.DatagramSocket
import org.json.JSONObject

@Entity
data class Action(
        val uid: String,
        val message: String,
        val action_type: Int,
        val action_name: String,
        val http_token: String?
) {
    /**
     * These codes are the integers stored in action_type, and ActionDao's queries repeat 2, 5 and
     * 7 as literals, so a changed code must change there too.
     */
    enum class ActionType(val type: Int) {
        HTTP(2),
        NOTIFY(5),
        SCENES(6),
        WOL(7)
    }

    /**
     * Null means not yet saved; Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null

    /**
     * Holds the id of the source row: LocalNotify.id or Scenes._id.
     */
    var itemId: Int = 0

    override fun toString(): String {
        return action_name
    }

    companion object {

        fun fromLocalNotify(item: LocalNotify): Action {
            val localAction = Action(uid = "", message = "", action_type = ActionType.NOTIFY.type, action_name = item.notifyTitle, http_token = null)
            localAction.itemId = item.id
            return localAction
        }

        fun fromScenes(item: Scenes): Action {
            val localAction = Action(uid = "", message = "", action_type = ActionType.SCENES.type, action_name = item.scenes_name, http_token = null)
            // A Scenes row that has not been saved has a null _id, stored here as 0.
            localAction.itemId = item._id ?: 0
            return localAction
        }
    }

    class WOLComputer {
        var computerName: String = ""
        var computerAddress: String = ""
        var computerMac: String = ""

        constructor(computerName: String, computerMac: String, computerAddress: String = "") {
            this.computerName = computerName
            this.computerMac = computerMac
            this.computerAddress = computerAddress
        }

        /**
         * Any missing key becomes an empty string, so a partial payload still builds a computer.
         */
        constructor(payload: JSONObject) : this(payload.optString("computerName", ""), payload.optString("computerMac", ""), if (payload.has("computerAddress")) payload.optString("computerAddress", "") else "")
        /**
         * Throws JSONException when the string is not valid JSON.
         */
        constructor(string: String) : this(JSONObject(string))


        // Sends the magic packet on both common wake-on-LAN ports (9 and 7)
        fun sendWolPacket() {
            // Each send runs on its own thread, keeping network work off the caller's thread;
            // failures are only printed and the caller is never told.
            Thread {
                try {
                    val wolPacket: DatagramPacket = PacketBuilder.buildMagicPacket(computerAddress, computerMac, 9, null)
                    val wolSocket = DatagramSocket()
                    // use closes the socket even when send throws.
                    wolSocket.use { it.send(wolPacket) }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }.start()

            Thread {
                try {
                    val wolPacket: DatagramPacket = PacketBuilder.buildMagicPacket(computerAddress, computerMac, 7, null)
                    val wolSocket = DatagramSocket()
                    wolSocket.use { it.send(wolPacket) }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }.start()
        }

        /**
         * Uses the same keys the JSONObject constructor reads, so the output round-trips.
         */
        fun toJSONObject(): JSONObject {
            val outObj = JSONObject()
            outObj.put("computerName", computerName)
            outObj.put("computerMac", computerMac)
            outObj.put("computerAddress", computerAddress)
            return outObj
        }
    }

}
