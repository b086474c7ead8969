/*
 * Runs shell commands by starting an sh process, or su when root is asked for, and writing each
 * command to its stdin. It then collects the exit code, stdout and stderr into a CommandResult.
 * The String and List overloads only wrap their input into an array and hand it to the array
 * version, which does all the work. Each call spawns and destroys its own process, so commands
 * within one call share shell state such as the working directory, but separate calls do not.
 */
package com.dorridex.network.utiles

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.concurrent.thread

object ShellUtil {

    /**
     * Ends every command written to the shell and joins captured output lines; it is read once
     * from the JVM's system properties.
     */
    private val LINE_SEPARATOR = System.getProperty("line.separator")

    /**
     * 不可实例化类
     */
    fun denyInstantiation() {
        // Calling this always throws, so it never returns normally.
        throw UnsupportedOperationException("cannot be instantiated")
    }

    @JvmOverloads
    fun runCommand(command: String, asRoot: Boolean, needOutput: Boolean = true): CommandResult? {
        // Wraps the single command in a one-element array, so runCommand("ls", false) behaves like
        // the array version given ["ls"].
        return runCommand(arrayOf(command), asRoot, needOutput)
    }

    @JvmOverloads
    fun runCommand(commands: List<String>?, asRoot: Boolean, needOutput: Boolean = true): CommandResult? {
        // A null list stays null and so yields the -1 result without starting a process.
        return runCommand(commands?.toTypedArray<String?>(), asRoot, needOutput)
    }

    /**
     * 返回执行命令的结果
     * @param commands 多条命令链表（可`null`）
     * @param asRoot   是否需要root权限执行
     * @param needOutput 是否需要结果消息
     * @return 命令执行结果
     */
    @JvmOverloads
    fun runCommand(commands: Array<String?>?, asRoot: Boolean, needOutput: Boolean = true): CommandResult? {
        // Null or empty input returns result -1 with both messages null before any process is
        // spawned.
        if (commands == null || commands.isEmpty()) {
            return CommandResult(-1, null, null)
        }
        var process: Process? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        var successMsg: StringBuilder? = null
        var errorMsg: StringBuilder? = null
        var result = -1

        var os: DataOutputStream? = null
        try {
            // If su or sh cannot be started, exec throws, the catch below logs it, and the result
            // stays -1 with null messages.
            process = Runtime.getRuntime().exec(if (asRoot) "su" else "sh")
            os = DataOutputStream(process!!.outputStream)
            for (command in commands) {
                // Null entries are skipped, so [null, "id"] runs only id.
                if (command == null) {
                    continue
                }
                os.write(command.toByteArray())
                os.writeBytes(LINE_SEPARATOR)
                os.flush()
            }
            // Without this exit the shell would keep waiting on stdin, so the reads below would
            // never reach end of stream and waitFor would block; the exit code is then that of the
            // last command run.
            os.writeBytes("exit$LINE_SEPARATOR")
            os.flush()

            // Both pipes are read while the shell runs, stderr on its own thread, so neither fills
            // and blocks the shell; the exit code is waited for after that. Lines are joined with
            // the platform separator and no trailing separator. Empty output gives "" here, while
            // needOutput false leaves both messages null.
            val success = StringBuilder()
            val error = StringBuilder()
            val out = BufferedReader(InputStreamReader(process.inputStream, "UTF-8"))
            val err = BufferedReader(InputStreamReader(process.errorStream, "UTF-8"))
            successResult = out
            errorResult = err
            val errorReader = thread {
                err.readLine()?.let {
                    error.append(it)
                    while (true) {
                        val line = err.readLine() ?: break
                        error.append(LINE_SEPARATOR).append(line)
                    }
                }
            }
            out.readLine()?.let {
                success.append(it)
                while (true) {
                    val line = out.readLine() ?: break
                    success.append(LINE_SEPARATOR).append(line)
                }
            }
            errorReader.join()
            result = process.waitFor()

            if (needOutput) {
                successMsg = success
                errorMsg = error
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                os?.close()
                successResult?.close()
                errorResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // Runs on both paths; after an exception it ends a shell that may still be running.
            process?.destroy()
        }
        return CommandResult(result, successMsg?.toString(), errorMsg?.toString())
    }



    class CommandResult(var result: Int,
                        var successMsg: String?,
                        var errorMsg: String?)

}
