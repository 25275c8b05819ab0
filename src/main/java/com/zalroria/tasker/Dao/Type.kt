/*
 * Four named levels, each carrying a string code in its type property.
 */
package com.zalroria.tasker.Dao

enum class Type(val type: String){
    DEFAULT(""),
    SILENT("silent"),
    WARNING("warning"),
    DANGER("danger")
}
