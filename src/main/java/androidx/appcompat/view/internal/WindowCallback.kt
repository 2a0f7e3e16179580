package androidx.appcompat.view.internal

import android.view.Window
import androidx.appcompat.view.WindowCallbackWrapper

/**
 * The SDK's wrapper of a reward activity's Window.Callback: every call goes on to the wrapped
 * callback. Its type tells a window that is wrapped already.
 */
class WindowCallback(callback: Window.Callback) : WindowCallbackWrapper(callback)
