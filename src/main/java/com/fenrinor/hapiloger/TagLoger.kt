/*
 * Writes debug lines for one tag into a per-day file under the uid log directory through log4j.
 * The constructor computes the path and replaces every appender on the tag's shared logger with a
 * new file appender. As a result, the most recently built TagLoger for a tag decides where all
 * writes under that logger name go.
 */
package com.fenrinor.hapiloger

import android.content.Context
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.log4j.Appender
import org.apache.log4j.FileAppender
import org.apache.log4j.Logger
import org.apache.log4j.PatternLayout

class TagLoger(var uid: String, var context: Context, var tag: String) {

    lateinit var logger: Logger
    var logFilePath: String = ""
        private set
    var fileName: String = ""
        private set


    companion object {
        /**
         * CrashLoger also uses this for its date prefix.
         */
        var fieldDatePex: DateFormat = SimpleDateFormat("yyyy-MM-dd")
    }

    init {
        // The name is the date, "$", the start-of-day millis, "$", uid and tag, so the same day,
        // uid and tag always give the same name and new lines are appended to that day's file.
        fileName = TagLoger.fieldDatePex.format(Date()) +
                "\$" + DateUtils.getToday00Millis() + "\$" + this.uid + this.tag + ".txt"
        logFilePath = LogRecoderHelper.uidPatch + this.tag + "/" + fileName
        logger = Logger.getLogger(this.tag)
        val layout = PatternLayout("%d %p [%c] - %m%n")

        val appender: Appender?
        try {
            appender = FileAppender(layout, logFilePath)
            // Clearing first leaves a single file appender, so a logger rebuilt after setUid stops
            // writing to the old uid's file.
            logger.removeAllAppenders()
            logger.addAppender(appender)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    public fun d(message: String) {
        try {
            logger.debug(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
