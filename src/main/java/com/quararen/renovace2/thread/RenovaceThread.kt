package com.quararen.renovace2.thread

/**
 * On a service method: the thread its Observable is observed on. The request itself always runs
 * on the io scheduler; BaseReposity applies both when the service is called.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RenovaceThread(val observeThread: ThreadStrategy)
