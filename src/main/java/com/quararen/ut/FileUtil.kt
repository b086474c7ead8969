package com.quararen.ut

import java.io.File

object FileUtil {

    /** Size in KB of all files under [path]. */
    @JvmStatic
    fun getDirSizeKB(path: String): Long = File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() } / 1024

    /** Deletes everything inside [dir]; the directory itself stays. */
    @JvmStatic
    fun clearDir(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun getFileSize(file: File): Long = file.length()

    /** Creates the file at [path] and its directories; null if it could not be created. */
    @JvmStatic
    fun createFile(path: String): File? {
        val file = File(path)
        file.parentFile?.mkdirs()
        return if (file.exists() || file.createNewFile()) file else null
    }
}
