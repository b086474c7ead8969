/*
 * Plain holder pairing an item's title and icon value with an Intent.
 */
package com.galmeto.chatinput.bean

import android.content.Intent

class OperateAction(//item标题
    var title: String,//item图标
    var icon: Int, var intent: Intent
){
    companion object{
        const val Action_Text = "action_input_text"
    }

}
