/*
 * Asks for a room password in a centered, cancelable dialog and passes it to the default listener
 * only when it has an allowed length. A text watcher shows the input with a space after each
 * character and keeps the cursor at the end. For that reason, confirm strips the spaces before
 * checking the length.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SecretDialog :  BaseDialogFragment(){


    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId ()= R.layout.dialog_room_secret


    override fun init() {

        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val pwd = requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().replace(" ", "")
            // After stripping, 6 to 8 characters are accepted, e.g. "1 2 3 4 5 6 " becomes 123456
            // and passes; otherwise a toast is shown and the dialog stays open.
            if(pwd.length in 6..8){
                mDefaultListener?.onDialogPositiveClick(this, pwd)
                dismiss()
            }else context?.apply { Toast.makeText(this, R.string.secret_pwd_4, Toast.LENGTH_SHORT).show() }
        }


        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<EditText>(R.id.secret_pwd).isCursorVisible = false
        requireView().findViewById<EditText>(R.id.secret_pwd).addTextChangedListener(object :TextWatcher{
            // Text as it was before the latest change, used to rebuild the field on deletion.
            private var sb = ""

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<EditText>(R.id.secret_pwd).setSelection(requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                sb = s.toString() // 操作之前记住要删除的字符串
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var start = sb.length
                // Deleting from "1 2 " (length 4) resets the text to its first 2 characters, "1 ",
                // so a digit and its trailing space are removed together.
                if (count == 0) // 删除时去掉最后一个字符及其后的空格
                {
                    if (start > 1) {
                        start -= 2
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText(sb.substring(0, start))
                    } else if (start == 1) {
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText("")
                    }
                }
                if (count == 1) // 输入后在末尾补一个空格
                {
                    requireView().findViewById<EditText>(R.id.secret_pwd).setText("$s ")
                }
            }
        })
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
