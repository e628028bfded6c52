/*
 * Holds one ad trigger entry with an index, a type, start and end times and an array of target
 * values, and overrides equality and hashing so the array takes part by content.
 */
package com.evtavik.google.tv.player.amgad

data class AmgAdTriggerInfo(val index:Int,val type:String,val startTime:Long,val endTime:Long,val targetValues:Array<String>) {

    // targetValues is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null and objects of any other class are never equal to this one.
        if (javaClass != other?.javaClass) return false

        other as AmgAdTriggerInfo

        if (index != other.index) return false
        if (type != other.type) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (!targetValues.contentEquals(other.targetValues)) return false

        return true
    }

    /**
     * Mirrors equals field by field, so equal instances always give the same hash.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + type.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + targetValues.contentHashCode()
        return result
    }
}
