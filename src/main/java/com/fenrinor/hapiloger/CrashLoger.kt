/*
 * Writes one crash message into its own text file under the Crash folder of the uid log directory.
 * The constructor builds the file name and path, gets the log4j logger for the tag and adds a file
 * appender; d then writes one debug line. Errors are printed, not thrown.
 */
package com.fenrinor.hapiloger

import android.content.Context
import java.util.Date
import org.apache.log4j.Appender
import org.apache.log4j.FileAppender
import org.apache.log4j.Logger
import org.apache.log4j.PatternLayout

class CrashLoger(var uid: String, var context: Context, var tag: String) {

    lateinit var logger: Logger
    var logFilePath: String = ""
        private set
    var fileName: String = ""
        private set


    init {
        try {
            // The millisecond suffix gives each crash its own file, unlike TagLoger's one file per
            // day.
            fileName = TagLoger.fieldDatePex.format(Date()) +
                "_" + this.uid + this.tag + "_" + System.currentTimeMillis() + ".txt"
            logFilePath = LogRecoderHelper.uidPatch + this.tag + "/" + fileName
            logger = Logger.getLogger(this.tag)
            val layout = PatternLayout("%d %p [%c] - %m%n")

            val appender: Appender?
            try {
                appender = FileAppender(layout, logFilePath)
                logger.addAppender(appender)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public fun d(message: String) {
        try {
            // If the constructor failed before logger was set, the lateinit read throws here and
            // is caught, so the message is lost.
            logger.debug(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
