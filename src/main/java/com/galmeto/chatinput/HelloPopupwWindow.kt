/*
 * A PopupWindow subclass that adds nothing of its own.
 */
package com.galmeto.chatinput

import android.widget.PopupWindow

class HelloPopupwWindow : PopupWindow()
