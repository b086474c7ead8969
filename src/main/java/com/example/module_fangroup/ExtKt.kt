/*
 * Shortcuts for fetching a repository from the shared ReposityManager and for starting an activity
 * chosen by its type parameter.
 */
@file:JvmName("ExtKt")

package com.example.module_fangroup

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.meldenix.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager

fun <T> BaseViewModel.getRepo(c: Class<T>?): T {
    return ReposityManager.getInstance().getReposity(c)
}


/**
 * The receiver activity starts the new screen; context is only used to build the Intent.
 */
inline fun <reified T : AppCompatActivity> AppCompatActivity.launchActivity(context: Context){
    startActivity(Intent(context, T::class.java))
}
