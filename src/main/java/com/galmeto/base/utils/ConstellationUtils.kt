/*
 * Maps a month and day, passed as numeric strings, to one of twelve sign names by joining them
 * into one number and matching date ranges.
 */
package com.galmeto.base.utils

val constellationList: MutableList<String> = mutableListOf("水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")

fun getConstellationStr(month: String, day: String): String {
    val cStr = StringBuffer()
    var monthStr = month.toInt().toString() //去掉前面的0
    cStr.append(monthStr)
    cStr.append(day)
    // Month "03" and day "21" join as "321", inside 321..420, giving index 2; the day needs two
    // digits, since day "5" of March makes 35, not 305.
    val nowCon = cStr.toString().toInt()
    return when (nowCon) {
        in 120..218 -> {
            constellationList[0]
        }
        in 219..320 -> {
            constellationList[1]
        }
        in 321..420 -> {
            constellationList[2]
        }
        in 421..520 -> {
            constellationList[3]
        }
        in 521..621 -> {
            constellationList[4]
        }
        in 622..722 -> {
            constellationList[5]
        }
        in 723..822 -> {
            constellationList[6]
        }
        in 823..922 -> {
            constellationList[7]
        }
        in 923..1022 -> {
            constellationList[8]
        }
        in 1023..1121 -> {
            constellationList[9]
        }
        in 1122..1221 -> {
            constellationList[10]
        }
        else -> {
            constellationList[11]
        }
    }
}
